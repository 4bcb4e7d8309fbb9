/*
 * Shows a dialog for picking one city from a list loaded by CityViewModel and bound into
 * CityListAdapter. A tap only remembers the city. Apply hands it to the filter view model shared
 * with the host activity and closes, while close discards it.
 */
package com.pririlin.ui.inquiriesfeed.filters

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
import com.pririlin.ResourceIds
import com.pririlin.binding.DialogBaseBinding
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.ui.auth.signup.city.CityListAdapter
import com.pririlin.ui.auth.signup.city.CityViewModel
import com.pririlin.utils.FragmentUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CityPickerDialog : AppCompatDialogFragment() {

    lateinit var binding: DialogBaseBinding
    val viewModel by viewModel<CityViewModel>()
    /**
     * Holds the last tapped city until Apply. If it is still null, Apply closes without changing
     * the filters.
     */
    private var selectedCity: City? = null
    /**
     * Koin's sharedViewModel returns the host activity's instance, which is how the chosen city
     * reaches the filters screen.
     */
    private val activityViewModel: InquiriesFilterViewModel by sharedViewModel()
    /**
     * Built on first use, after newInstance has set the arguments. The key must match the one
     * written there, and a missing name becomes empty.
     */
    private val cityAdapter by lazy {
        CityListAdapter(
                preSelectedName = arguments?.getString(
                        "ChooseProfileLocationFragment.selected_name",
                        ""
                ) ?: ""
        ) {
            // The row's locationId must be non-null here or the assertion throws. A null name is
            // stored as empty.
            selectedCity = City(
                    id = it.locationId!!,
                    name = it.locationName ?: ""
            )
        }
    }

    companion object {

        fun newInstance(selectedName: String?): CityPickerDialog {

            return FragmentUtils.withArguments(
                    CityPickerDialog(),
                    "ChooseProfileLocationFragment.selected_name" to selectedName
            )
                    .apply {
                        // setStyle only takes effect before the dialog is created, so it is set
                        // here, before show is called.
                        setStyle(
                                DialogFragment.STYLE_NO_TITLE,
                                R.style.Queries_Dialog_Cities
                        )
                    }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_choose_city_dialog,
                container,
                false
        )
        binding.setViewModel(viewModel)
        binding.setStep(cityAdapter)
        // Lets LiveData used in the layout's binding expressions refresh the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(ResourceIds.Id.btnApply)!!
                .setOnClickListener {
                    selectedCity
                            ?.let { activityViewModel.setCity(it) }
                    dismiss()
                }
        requireView().findViewById<AppCompatImageButton>(ResourceIds.Id.btnClose)!!
                .setOnClickListener {
                    dismiss()
                }

        // Observing with an observer that ignores every value keeps this LiveData active while the
        // dialog is open.
        viewModel
                .searchResults
                .observe(
                        this,
                        NoOpObserver
                )

        viewModel
                .cities
                .observe(this) {
                    cityAdapter.updateItems(it)
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object NoOpObserver : Observer<Resource<*>?> {
        override fun onChanged(data: Resource<*>?) {
            //no op
        }
    }
}
