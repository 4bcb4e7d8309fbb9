package com.pririlin.conversation.contract

import androidx.lifecycle.w

interface ItemListController<T> : ItemConsumer<T> {

    /**
     * The list is exposed as a whole; each change publishes a new list.
     */
    val items: w<List<T>>
    fun select(item:T, selected:Boolean)
}
