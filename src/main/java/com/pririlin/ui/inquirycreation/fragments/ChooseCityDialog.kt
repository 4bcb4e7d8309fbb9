/*
 * Shows a list of cities in a dialog and hands the picked one to the inquiry-creation flow.
 * CityViewModel supplies the cities, which the adapter displays. Tapping a row only records a
 * pending City. Apply copies that pending choice into the shared InquiryCreationViewModel and then
 * dismisses, while Close dismisses without touching it. The id given to newInstance travels
 * through the fragment arguments to the adapter as its initially marked city.
 */
package com.pririlin.ui.inquirycreation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.binding.DialogBaseBinding
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.ui.auth.signup.city.CityListAdapter
import com.pririlin.ui.auth.signup.city.CityViewModel
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCityDialog : AppCompatDialogFragment() {

    /**
     * Pending choice from the last tapped row; it stays null until a row is tapped and is
     * committed only by Apply.
     */
    private var selection: City? = null

    /**
     * Comes from the hosting activity's scope, so the inquiry screens share this instance and see
     * the chosen location.
     */
    private val creationViewModel: InquiryCreationViewModel by sharedViewModel()

    val cityViewModel: CityViewModel by viewModel()

    private val cityAdapter by lazy {
        // Falls back to Long.MIN_VALUE when the argument is missing or is not a Long.
        CityListAdapter(arguments?.get(SELECTED_CITY_KEY) as? Long ?: Long.MIN_VALUE) {
            // A row with a null locationId throws NullPointerException here; a null name becomes
            // an empty string.
            selection = City(
                id = it.locationId ?: throw NullPointerException(),
                name = it.locationName ?: ""
            )
        }
    }

    lateinit var binding: DialogBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<DialogBaseBinding>(
            inflater,
            R.layout.fragment_choose_city_dialog,
            container,
            false
        ).also {
            it.setViewModel(cityViewModel)
            it.setStep(cityAdapter)
            // Lets the binding observe cityViewModel's LiveData for as long as the dialog lives.
            it.lifecycleOwner = this
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(Id.btnApply)!!
            .setOnClickListener {
                // With no row tapped, Apply just dismisses and leaves the location unchanged.
                selection?.let {
                    creationViewModel.selectLocation(it)
                }
                dismiss()
            }

        requireView().findViewById<AppCompatImageButton>(Id.btnClose)!!
            .setOnClickListener { dismiss() }

        // Subscribes without handling the emitted resource
        cityViewModel.searchResults.observe(this, Observer<Resource<*>> { })

        // Every emission hands the full list to the adapter.
        cityViewModel.cities.observe(this, Observer { cityAdapter.updateItems(it) })
    }

    companion object {

        fun newInstance(id: Long?): ChooseCityDialog {
            return (FragmentUtils.withArguments(
                ChooseCityDialog(),
                SELECTED_CITY_KEY to id
            ) as ChooseCityDialog).apply {
                // The style is set here, before the dialog is shown, so it takes effect: no title
                // bar, themed with the cities dialog style.
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Cities)
            }
        }

        private const val SELECTED_CITY_KEY = "ChooseCityFragment.selected_id"
    }
}
