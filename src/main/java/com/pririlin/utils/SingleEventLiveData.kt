/*
 * Delivers each setValue at most once, so a stored value is not replayed when an observer
 * reattaches.
 */
package com.pririlin.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * To avoid repeated emits wrapping in single event guarantee event will be processed only once.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)


    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> {
            // The flag is shared, so with several observers only the first to run receives the
            // value and the rest skip it.
            if (pending.compareAndSet(true, false))
                observer.onChanged(it)
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    fun setNullValue() {
        postValue(null)
    }
}
