/*
 * Shows a dialog listing cities and hands the city the user taps back to the sign-up flow. The
 * adapter is created lazily with the initially selected id from the arguments, and it records each
 * tap in selectedCity. Apply posts that city to the shared SignUpViewModel and then dismisses,
 * while Close only dismisses. Observing searchResults starts the debounced query stream in
 * CityViewModel. That stream fills the cities LiveData, which in turn replaces the adapter's rows.
 */
package com.pririlin.ui.auth.signup.city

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
import com.pririlin.binding.DialogBaseBinding
import com.pririlin.data.model.Resource
import com.pririlin.subscription.LocationUI
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.utils.withArguments

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCityFragment : AppCompatDialogFragment() {

    lateinit var binding: DialogBaseBinding
    private val authViewModel: SignUpViewModel by sharedViewModel()
    private val cityViewModel: CityViewModel by viewModel()
    /**
     * Holds the last city tapped in the list and stays null until a tap, so pressing Apply without
     * a tap leaves the form's location unchanged.
     */
    private var selectedCity: LocationUI? = null
    private val cityAdapter by lazy {
        // getLong yields 0 when the key is missing, so Long.MIN_VALUE applies only when arguments
        // is null. Either way the value is not -1, so the adapter matches the selection by id
        // rather than by name.
        CityListAdapter(selectedId = arguments?.getLong(SELECTED_ID)
            ?: Long.MIN_VALUE, onCitySelected = {
            selectedCity = it
        })
    }

    companion object {
        private const val SELECTED_ID = "ChooseCityFragment.selected_id"
        fun newInstance(selectedCityId: Long?) = ChooseCityFragment().withArguments(
            SELECTED_ID to selectedCityId
        ).apply {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Cities)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<DialogBaseBinding>(inflater, R.layout.fragment_choose_city_dialog, container, false).apply {
            viewModel  = cityViewModel
            step = cityAdapter
            lifecycleOwner = this@ChooseCityFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btnApply)!!.setOnClickListener {
            //pass result to parent
            selectedCity?.let { _city ->
                authViewModel.formData.location.postValue(_city)
            }
            dismiss()
        }
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose)!!.setOnClickListener {
            dismiss()
        }

        //observe this livedata, otherwise it is inactive, not subscribed to upstream, debounce is not triggered
        cityViewModel.searchResults.observe(this, Observer<Resource<*>> {
            //NOOP;
        })
        // Each emission replaces the adapter's whole list. The tick survives because the adapter
        // keeps the selection as an id, not as a position.
        cityViewModel.cities.observe(this, Observer {
            cityAdapter.updateItems(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
