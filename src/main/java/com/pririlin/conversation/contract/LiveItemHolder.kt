/*
 * An ItemConsumer that exposes its current single item as mutable LiveData.
 */
package com.pririlin.conversation.contract

import androidx.lifecycle.MutableLiveData

interface LiveItemHolder<T> : ItemConsumer<T> {
    val liveData: MutableLiveData<T>
}
