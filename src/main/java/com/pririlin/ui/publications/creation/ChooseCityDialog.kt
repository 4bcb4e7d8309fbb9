/*
 * Shows a city list in a dialog and passes the chosen city back to the publication creation
 * screen. The list comes from a dialog-scoped CityViewModel and is fed into the adapter, whose tap
 * callback only records the choice locally. The choice reaches the shared
 * PublicationCreationViewModel only when Apply is pressed. Both Apply and Close dismiss the
 * dialog.
 */
package com.pririlin.ui.publications.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.binding.DialogBaseBinding
import com.pririlin.data.domain.model.City
import com.pririlin.ui.auth.signup.city.CityListAdapter
import com.pririlin.ui.auth.signup.city.CityViewModel
import com.pririlin.utils.withArguments
import kotlinx.android.synthetic.main.fragment_choose_city_dialog.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCityDialog : AppCompatDialogFragment() {

    lateinit var binding: DialogBaseBinding
    private var selectedCity: City? = null
    private val creationViewModel: PublicationCreationViewModel by sharedViewModel()
    val cityViewModel: CityViewModel by viewModel()
    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them. Long.MIN_VALUE
     * is used only when there is no arguments bundle at all, since getLong returns 0 for a missing
     * key. A tapped item with a null locationId throws at the !! conversion.
     */
    private val cityAdapter: CityListAdapter by lazy {
        CityListAdapter(
            arguments?.getLong(ARG_SELECTED_ID) ?: Long.MIN_VALUE,
            onCitySelected = {
                selectedCity = City(
                    it.locationId!!,
                    it.locationName ?: ""
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = (DataBindingUtil.inflate(
        inflater,
        R.layout.fragment_choose_city_dialog,
        container,
        false
    ) as DialogBaseBinding).also { binding ->
        this.binding = binding
        binding.viewModel = cityViewModel
        binding.step = cityAdapter
        binding.lifecycleOwner = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnApply.setOnClickListener {
            // If no city was tapped since the dialog opened, selectedCity is null and Apply just
            // dismisses without touching the shared view model.
            selectedCity?.let {
                creationViewModel.setSelectedCity(it)
            }

            dismiss()
        }
        btnClose.setOnClickListener {
            dismiss()
        }

        // An observer, even an empty one, makes this LiveData active while the dialog's lifecycle
        // is started.
        cityViewModel.searchResults.observe(this@ChooseCityDialog, Observer {})
        cityViewModel.cities.observe(this@ChooseCityDialog) { list ->
            cityAdapter.updateItems(list)
        }
    }

    companion object {

        private const val ARG_SELECTED_ID = "ChooseCityFragment.selected_id"

        fun newInstance(selectedId: Long?) = ChooseCityDialog().withArguments(
            ARG_SELECTED_ID to selectedId
        ).also {
            it.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Cities)
        }
    }
}
