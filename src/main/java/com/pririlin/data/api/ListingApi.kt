package com.pririlin.data.api

import com.pririlin.data.domain.model.Group2
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Groups are subscribed to and left by passing the whole Group2 object, not an id.
 */
interface ListingApi {
    fun subscribeToGroup(group: Group2) : Completable
    fun getGroups(page: Int, perPage: Int) : Single<List<Group2>>
    fun fetchUserGroups(userId: Long, page: Int, perPage: Int) : Single<List<Group2>>
    fun unSubscribeFromGroup(group: Group2) : Completable
}
