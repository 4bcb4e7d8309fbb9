/*
 * Shows a dialog of cities whose selection reaches the shared query-creation view model only when
 * Apply is pressed. Taps in the adapter set selectedCity, the search view model pushes city lists
 * into the adapter, and Apply passes the held city to setLocation before dismissing; Close
 * dismisses without passing anything on. The layout is bound to both the search view model and the
 * adapter, so the search input is handled through data binding rather than by code here.
 */
package com.pririlin.ui.querycreation.fragments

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
import com.pririlin.ui.querycreation.QueryCreationViewModel
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCityFragment : AppCompatDialogFragment() {

    companion object {
        /**
         * Stores the preselected id in the arguments and sets the no-title dialog style before the
         * dialog is shown.
         */
        fun newInstance(selectedId: Long?): ChooseCityFragment = ChooseCityFragment().withArguments(
            "ChooseCityFragment.selected_id" to selectedId
        ) .also { it.setStyle(STYLE_NO_TITLE, R.style.Queries_Dialog_Cities) }
    }

    /**
     * Holds the last city tapped in the list; it stays null until a tap, and in that case Apply
     * changes nothing.
     */
    private var selectedCity: City? = null

    private val queryViewModel: QueryCreationViewModel by sharedViewModel()

    private val citySearchViewModel: CityViewModel by viewModel()

    private val cityAdapter: CityListAdapter by lazy {
        // Bundle.getLong returns 0 for a missing key, so Long.MIN_VALUE is used only when the
        // fragment has no arguments at all; a tapped location must carry a locationId, and a
        // missing name becomes an empty string.
        CityListAdapter(
            selectedId = arguments?.getLong("ChooseCityFragment.selected_id") ?: Long.MIN_VALUE,
            onCitySelected = { location ->
                selectedCity = City(location.locationId!!, location.locationName ?: "")
            }
        )
    }

    lateinit var binding: DialogBaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_choose_city_dialog, container, false)
        binding.viewModel = citySearchViewModel
        binding.step = cityAdapter
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.btnApply).setOnClickListener {
            selectedCity?.let(queryViewModel::setLocation)
            dismiss()
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }


        // searchResults is observed only so that it has an active observer; each value it emits is
        // discarded.
        citySearchViewModel.searchResults.observe(this, NoOpObserver)
        citySearchViewModel.cities.observe(this, Observer { cities ->
            cityAdapter.updateItems(cities)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object NoOpObserver: Observer<Resource<*>> {
        override fun onChanged(value: Resource<*>) = handleResource(value)

        fun handleResource(value: Resource<*>) {
            // NoOp
        }
    }
}
