/*
 * Holds the text, city and category as LiveData that the screen binds to, and turns a search and a
 * city choice into filters for the results. The text filter is a one-shot event; the city filter
 * follows the city LiveData.
 */
package com.pririlin.ui.search

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.City
import com.pririlin.data.model.FeedDataSource as Filter
import com.pririlin.data.model.LocationRequest
import com.pririlin.data.model.SearchRequest
import com.pririlin.data.repository.UserRepository2
import com.pririlin.utils.SingleEventLiveData

/**
 * The search screen's text, city and category; a search posts the text as a filter of the
 * results, a chosen city as the selected filter.
 */
class SearchViewModel2(private val userRepository: UserRepository2) : ViewModel() {

    private val text = MutableLiveData<String>()
    private val city = MutableLiveData<City>()
    private val category = MutableLiveData<Category>()
    private val filter = SingleEventLiveData<Filter>()
    private val navigation = SingleEventLiveData<FragmentAction>()
    /**
     * Never changed, so searchType() is always 0.
     */
    private val searchType = 0

    fun text(): MutableLiveData<String> = text

    /**
     * The same LiveData as text(), exposed read-only.
     */
    fun searchQuery(): LiveData<String> = text

    fun searchType() = searchType

    fun city(): MutableLiveData<City> = city

    fun category(): MutableLiveData<Category> = category

    fun search(query: String) {
        text.value = query
        // Only the filter is trimmed: for "  cat " the text stays "  cat " and the filter holds
        // "cat".
        filter.value = SearchRequest(query.trim())
    }

    fun clearFilters() {
        // Clearing the city also makes the selected-filter observer receive null.
        city.value = null
        category.value = null
    }

    fun observeFilter(owner: LifecycleOwner, observer: Observer<Filter>) = filter.observe(owner, observer)

    /**
     * A null city maps to null, and each call builds a new mapping.
     */
    fun observeSelectedFilter(owner: LifecycleOwner, observer: Observer<Filter>) =
        Transformations.map(city) { it?.let { selected -> LocationRequest(selected) as Filter } }.observe(owner, observer)

    fun observeNavigation(owner: LifecycleOwner, observer: Observer<FragmentAction>) = navigation.observe(owner, observer)
}
