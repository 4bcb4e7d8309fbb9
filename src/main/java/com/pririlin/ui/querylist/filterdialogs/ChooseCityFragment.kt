/*
 * Dialog that lists cities and hands the last tapped one to the parent fragment's
 * QueryListItemViewModel. CityViewModel supplies the city list, which feeds CityListAdapter; taps
 * only record selectedItem, and nothing reaches the shared view model until Apply is pressed.
 * Close, or Apply with no tap, dismisses without calling selectCity.
 */
package com.pririlin.ui.querylist.filterdialogs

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
import com.pririlin.subscription.LocationUI
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.ui.auth.signup.city.CityListAdapter
import com.pririlin.ui.auth.signup.city.CityViewModel
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseCityFragment : AppCompatDialogFragment() {

    lateinit var binding: DialogBaseBinding
    private lateinit var filtersViewModel: QueryListItemViewModel
    private var selectedItem: City? = null

    val cityViewModel: CityViewModel by viewModel()

    private val cityAdapter: CityListAdapter by lazy {
        // Long.MIN_VALUE applies only when there is no arguments bundle; a bundle lacking the key
        // gives 0 from getLong. A tapped location without an id throws here, and a missing name
        // becomes an empty string.
        CityListAdapter(arguments?.getLong(ARGS_KEY_ID) ?: Long.MIN_VALUE) { location: LocationUI ->
            selectedItem = City(id = location.locationId!!, name = location.locationName ?: "")
        }
    }

    companion object {
        private const val ARGS_KEY_ID = "FilterChooseCityFragment.selected_id"

        fun newInstance(selectedCategoryId: Long?) = ChooseCityFragment().withArguments(
                ARGS_KEY_ID to selectedCategoryId
        ).apply {
            // The style is set before the dialog is shown, so it has no title and uses the cities
            // dialog theme.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Cities)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the parent fragment so both share one instance; showing this dialog without a
        // parent fragment fails here.
        filtersViewModel = getSharedViewModel(QueryListItemViewModel::class, from = {
            parentFragment ?: throw IllegalStateException("QUERIES_EXCEPTION: Parent fragment should not be null")
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_choose_city_dialog, container, false)
        binding.apply {
            viewModel = cityViewModel
            step = cityAdapter
            // Lets the layout's LiveData bindings update while this fragment is alive.
            setLifecycleOwner(this@ChooseCityFragment)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(ResourceIds.Id.btnApply).setOnClickListener {
            // filtersViewModel is already set here, because onCreate runs before onViewCreated.
            selectedItem?.let(filtersViewModel::selectCity)
            dismiss()
        }

        requireView().findViewById<AppCompatImageButton>(ResourceIds.Id.btnClose).setOnClickListener { dismiss() }

        val searchLiveData = cityViewModel.searchResults
        searchLiveData.observe(this, EmptyObserver)

        cityViewModel.cities.observe(this, Observer {
            // Each emission is handed to the adapter in full.
            cityAdapter.updateItems(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Only keeps the search results active; the values themselves are not used here.
    object EmptyObserver : Observer<Resource<*>> {
        override fun onChanged(resource: Resource<*>?) {
        }
    }
}
