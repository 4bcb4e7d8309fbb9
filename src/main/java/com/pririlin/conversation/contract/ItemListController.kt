/*
 * An ItemConsumer that adds an observable item list and per-item selection.
 */
package com.pririlin.conversation.contract

import androidx.lifecycle.MutableLiveData

interface ItemListController<T> : ItemConsumer<T> {

    val items: MutableLiveData<List<T>>
    fun select(item:T, selected:Boolean)
}
