/*
 * Observer of UserInfo that ignores every value, so a LiveData can be kept active without the
 * observer reacting to it.
 */
package com.pririlin.ui.notifications3

import androidx.lifecycle.Observer
import com.pririlin.data.domain.model.UserInfo

internal class NoOpObserver<T> : Observer<UserInfo> {
    override fun onChanged(item: UserInfo?) {
        /* Do nothing */
    }

    companion object {
        val instance = NoOpObserver<UserInfo>()
    }
}
