/*
 * Shows a city picker dialog and hands the chosen city to the profile edit view model shared with
 * the host activity. The name passed to newInstance travels in the arguments and is given to the
 * adapter to mark an initial choice. Cities emitted by CityViewModel fill the adapter, and each
 * tap stores a City in selectedLocation. Apply forwards that city, if there is one, and then
 * closes the dialog. Close just closes it.
 */
package com.pririlin.ui.profile.details.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.pririlin.R
import com.pririlin.binding.DialogBaseBinding
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.ui.auth.signup.city.CityListAdapter
import com.pririlin.ui.auth.signup.city.CityViewModel
import com.pririlin.utils.withArguments

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCityDialog : AppCompatDialogFragment() {

    /**
     * Stays null until the user taps a city, so pressing Apply without a tap leaves the profile's
     * location untouched.
     */
    private var selectedLocation: City? = null

    lateinit var binding: DialogBaseBinding
    /**
     * Scoped to the host activity, so the location set here reaches the screen that opened the
     * dialog; throws if the dialog is not attached.
     */
    private val profileViewModel: ProfileEditViewModel by sharedViewModel(from = {
        activity ?: error("Parent activity should not be null")
    })
    private val locationViewModel: CityViewModel by viewModel()

    /**
     * Built lazily on first use in onCreateView, when the arguments are already set; a missing or
     * null name falls back to an empty string.
     */
    private val cityAdapter: CityListAdapter by lazy {
        val selectedName = arguments?.getString(ARGUMENTS_KEY_SELECTED_NAME, "") ?: ""
        // The callback copies only the id and the name into a City, using an empty name when none
        // is given.
        CityListAdapter(onCitySelected = { location ->
            selectedLocation = City(location.locationId!!, location.locationName ?: "")
        }, preSelectedName = selectedName)
    }

    companion object {
        private const val ARGUMENTS_KEY_SELECTED_NAME = "ChooseProfileLocationFragment.selected_name"

        fun newInstance(selectedName: String?): ChooseCityDialog =
            ChooseCityDialog().withArguments(ARGUMENTS_KEY_SELECTED_NAME to selectedName).apply {
                // Applied at creation, so the dialog is shown with no title and uses this style.
                setStyle(STYLE_NO_TITLE,R.style.Queries_Dialog_Cities)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_choose_city_dialog, container, false)
        binding.viewModel = locationViewModel
        binding.step = cityAdapter
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply forwards only a non-null selection but closes the dialog in either case.
        requireView().findViewById<AppCompatButton>(R.id.btnApply)!!.setOnClickListener {
            selectedLocation?.let {
                profileViewModel.setLocation(it)
            }
            dismiss()
        }
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose)!!.setOnClickListener {
            dismiss()
        }

        // Observed without handling the results
        locationViewModel.searchResults.observe(this, Observer<Resource<*>> { })
        locationViewModel.cities.observe(this, Observer {
            // Each emitted list replaces the adapter's items.
            cityAdapter.updateItems(it)
        })
    }
}
