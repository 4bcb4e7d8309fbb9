/*
 * Wraps one category with a checked flag that mirrors whether its id is in the shared set.
 */
package com.pririlin.ui.querylist.filter.categories.item

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.pririlin.data.domain.model.Category

/**
 * One category row of the news-feed filter; checking it adds its id to the dialog's selection.
 */
class QueryItemViewModel(val category: Category, private val selectedIds: MutableSet<Long>) {

    /**
     * Starts checked when the id is already in the set, so a rebuilt row keeps its state.
     */
    val checked = ObservableBoolean(category.id in selectedIds)

    init {
        // Updating the set here, rather than in onItemClick, also catches changes made through
        // binding; add and remove ignore repeats.
        checked.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (checked.get()) selectedIds.add(category.id) else selectedIds.remove(category.id)
            }
        })
    }

    fun onItemClick() {
        checked.set(!checked.get())
    }
}
