package com.pririlin.data.api

import com.pririlin.data.domain.model.Group2
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Listings are saved and deleted by passing the whole Group2 object, not an id.
 */
interface ListingApi {
    fun subscribeToGroup(listing: Group2) : Completable
    fun getGroups(page: Int, perPage: Int) : Single<List<Group2>>
    fun fetchListingsByOwner(ownerId: Long, page: Int, perPage: Int) : Single<List<Group2>>
    fun unSubscribeFromGroup(listing: Group2) : Completable
}
