/*
 * Counterpart of the query-side observer. When the current user changes and a query is already
 * set, it writes into the shared owner flag whether the user's id matches the query author's id.
 * Together the two observers produce the flag whichever source arrives first.
 */
package com.pririlin.ui.querylist.adapter

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.pririlin.data.domain.model.User

internal class OwnerFromUserObserver(
    private val owner: MediatorLiveData<Boolean>,
    private val viewModel: QueryDetailViewModel
) : Observer<User?> {
    override fun onChanged(u: User?) {
        updateOwnerFromUser(u)
    }

    fun updateOwnerFromUser(user: User?) {
        if (viewModel.query.value != null) {
            val currentUserId = user?.id
            val userId = viewModel.query.value?.user?.id
            owner.value = currentUserId == userId
        }
    }
}
