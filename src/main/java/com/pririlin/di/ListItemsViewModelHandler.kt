/*
 * Holds QueryDetailViewModel instances keyed by Long; when an observed lifecycle reaches
 * ON_DESTROY, clearList clears each model and then empties the map.
 */
package com.pririlin.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.pririlin.ui.querylist.adapter.QueryDetailViewModel

/**
 * Handler that keeps references to list-specific [QueryDetailViewModel] instances.
 */
class ListItemsViewModelHandler : LifecycleObserver {

    private val items = hashMapOf<Long, QueryDetailViewModel>()

    /**
     * Returns the mutable map itself, not a copy.
     */
    fun getItems() = items

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearList() {
        items.entries.forEach { item ->
            item.value.clear()
        }
        items.clear()
    }
}
