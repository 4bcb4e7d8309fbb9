/*
 * Contract for a LiveData blocked flag that callers toggle with block and unblock.
 */
package com.pririlin.base

import androidx.lifecycle.MutableLiveData

interface NavigationBlocker {

    fun getBlockedState(): MutableLiveData<Boolean>

    fun unblock()
    fun block()
}
