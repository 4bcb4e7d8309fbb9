/*
 * Adds clearing and saving of stored groups to the group listing calls.
 */
package com.pririlin.data.api

import com.pririlin.data.domain.model.Group2
import io.reactivex.Completable

interface GroupRepository : ListingApi {
    fun clearListings() : Completable
    fun saveGroups(listings: List<Group2>) : Completable
}
