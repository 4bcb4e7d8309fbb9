/*
 * Keeps a blocked flag in LiveData that starts true. block and unblock set it with setValue, so
 * they must run on the main thread.
 */
package com.pririlin.base

import androidx.lifecycle.MutableLiveData

class DefaultNavigationBlocker : NavigationBlocker {

    private val blockedState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        blockedState.value = true
    }

    override fun getBlockedState(): MutableLiveData<Boolean> = blockedState

    override fun block() {
        getBlockedState().value = true
    }

    override fun unblock() {
        getBlockedState().value = false
    }
}
