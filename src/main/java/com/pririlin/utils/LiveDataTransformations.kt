/*
 * Derives new LiveData from existing sources through MediatorLiveData, which observes its sources
 * only while the result has an active observer.
 */
package com.pririlin.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

fun <X, Y> LiveData<X>.map(func: (X?) -> Y?): MutableLiveData<Y> {
    val result = MediatorLiveData<Y>()
    result.addSource(this) { result.value = func(it) }
    return result
}

fun <X, Y> LiveData<X>.mapSkipNulls(func: (X?) -> Y?): MutableLiveData<Y> {
    val result = MediatorLiveData<Y>()
    // Null source values are dropped, so the result keeps its previous value.
    result.addSource(this) { if (it != null) result.value = func(it) }
    return result
}

fun <A, B> LiveData<A>.combineLatest(data: LiveData<B>): LiveData<Pair<A, B>> {
    val result = MediatorLiveData<Pair<A, B>>()

    var lastA: A? = null
    var lastB: B? = null

    // A null from either source first clears a non-null result; then the latest value is stored,
    // and a pair is emitted only while both sides are non-null.
    val checkNull = { newValue: Any?, updateValue: () -> Unit ->
        if (newValue == null && result.value != null) {
            result.value = null
        }
        updateValue()

        val localLastA = lastA
        val localLastB = lastB
        if (localLastA != null && localLastB != null) {
            result.value = Pair(localLastA, localLastB)
        }
    }

    result.addSource(this) {
        checkNull(it) { lastA = it }
    }
    result.addSource(data) {
        checkNull(it) { lastB = it }
    }

    return result
}
