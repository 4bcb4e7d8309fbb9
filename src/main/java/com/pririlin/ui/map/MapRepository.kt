/*
 * Keeps the map's query list in step with the visible map area, the selected groups and the
 * selected tags. Every change of bounds, groups or search goes through loadQueries. It waits until
 * both bounds and a group selection exist, and it skips the request when nothing differs from the
 * last successful load. Otherwise it cancels any running request and starts a new search on the IO
 * scheduler. Observers get results through the queries LiveData, which is posted only when the
 * list content changes.
 */
package com.pririlin.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLngBounds
import com.pririlin.base.BaseViewModel
import com.pririlin.data.domain.model.Query2
import com.pririlin.data.repository.QueriesRepository
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MapRepository(
    private val queryRepository: QueriesRepository
) : BaseViewModel() {

    private var queriesDisposable: Disposable? = null
    /**
     * The last* fields hold the filters of the last successful load. They stay null until the
     * first result arrives, which keeps hasFilterChanged true until then.
     */
    private var lastGroupIds: Set<Long>? = null
    private var lastTagIds: Set<Long>? = null
    private var selectedTagIds: Set<Long>? = emptySet()
    private var mapBounds: LatLngBounds? = null
    private var lastQueriedBounds: LatLngBounds? = null

    val searchQuery = MutableLiveData<String>()
    private var selectedGroupIds = MutableLiveData<Set<Long>>()
    private var queries = MutableLiveData<List<Query2>>()

    override fun onCleared() {
        queriesDisposable?.dispose()
        super.onCleared()
    }

    fun updateMapBounds(mapBounds: LatLngBounds) {
        this.mapBounds = mapBounds
        loadQueries()
    }

    fun onSearchQueryChanged() {
        val query = searchQuery.value
        if (query.isNullOrBlank()) {
            clearSearch()
        } else {
            loadQueries()
        }
    }

    /** The search field's marker icon runs the typed search. */
    fun onMarkerClick() = onSearchQueryChanged()

    /**
     * Resets both the search text and the tag filter, then reloads with the group and bounds
     * filters that remain.
     */
    fun clearSearch() {
        searchQuery.value = ""
        selectedTagIds = emptySet()
        loadQueries()
    }

    /**
     * Reloads only when the selection really changes. A size change always counts. At equal size,
     * the new set must hold an id the current one lacks: {1,2} to {1,3} reloads, while {2,1} does
     * not.
     */
    fun updateSelectedGroups(groupsIds: Set<Long>) {
        val groupIds = selectedGroupIds.value ?: emptySet()
        if (groupsIds.size != groupIds.size) {
            selectedGroupIds.value = groupsIds.toSet()
            loadQueries()
        } else {
            val addedIds = groupsIds.subtract(groupIds)
            if (addedIds.isNotEmpty()) {
                selectedGroupIds.value = groupsIds.toSet()
                loadQueries()
            }
        }
    }

    fun getSelectedGroupIds(): LiveData<Set<Long>> {
        return selectedGroupIds
    }

    fun getQueries(): LiveData<List<Query2>> {
        return queries
    }

    /**
     * Stores the tags without loading; they take effect on the next call that reaches loadQueries.
     */
    fun setSelectedTags(tagsIds: Set<Long>) {
        selectedTagIds = tagsIds
    }

    private fun loadQueries() {
        val bounds = mapBounds ?: return
        val groupIds = selectedGroupIds.value ?: return
        val tagIds = selectedTagIds ?: emptySet()
        // Only request again when bounds or filters differ from the last loaded ones
        if (hasFilterChanged()) {
            // Disposing first drops a still-running request, so its late response cannot overwrite
            // the new one.
            queriesDisposable?.dispose()
            queriesDisposable = queryRepository
                .searchQueries(
                    bounds.southwest.latitude,
                    bounds.southwest.longitude,
                    bounds.northeast.latitude,
                    bounds.northeast.longitude,
                    groupIds.toList(),
                    tagIds.toList()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    // Filters are recorded only on success, because the error consumer just
                    // prints. After a failure, the same filters will be requested again on the
                    // next trigger.
                    lastGroupIds = groupIds
                    lastQueriedBounds = bounds
                    lastTagIds = tagIds
                    applyQueries(it)
                }, Consumer { it.printStackTrace() })
        }
    }

    /**
     * Compares by element equality and ignores order. For example, current [a,b] and result [b,a]
     * have equal size and an empty difference, so nothing is posted. postValue is used because
     * this runs on the IO thread.
     */
    private fun applyQueries(result: List<Query2>) {
        val currentResult = queries.value ?: emptyList()
        if (result.size != currentResult.size ||
            currentResult.subtract(result).isNotEmpty()
        ) {
            queries.postValue(result)
        }
    }

    private fun hasFilterChanged() = lastGroupIds == null ||
            lastQueriedBounds == null ||
            lastTagIds == null ||
            lastGroupIds != selectedGroupIds.value ||
            lastQueriedBounds != mapBounds ||
            lastTagIds != selectedTagIds

}
