/*
 * Recomputes ownership each time the query changes. Once the view model's current user has loaded,
 * it writes into the shared owner flag whether the query author's id equals that user's id. Before
 * then it leaves the flag untouched.
 */
package com.pririlin.ui.querylist.adapter

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.pririlin.subscription.QueryLive

internal class OwnerFromQueryObserver(
    private val owner: MediatorLiveData<Boolean>,
    private val viewModel: QueryDetailViewModel
) : Observer<QueryLive> {
    override fun onChanged(q: QueryLive) {
        updateOwner(q)
    }

    fun updateOwner(query: QueryLive) {
        if (viewModel.currentUser.value != null) {
            val userId = query.user?.id
            val currentUserId = viewModel.currentUser.value?.id
            owner.value = userId == currentUserId
        }
    }
}
