/*
 * Wishlist storage for tags. isWishlisted answers synchronously. fetchWishlistItems returns an
 * Observable and takes any number of ids, including none.
 */
package com.pririlin.data.api

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface TagRepository {
    fun isWishlisted(wishlistId: Long) : Boolean
    fun addWishlistItems(entries: List<Tag>) : Completable
    fun clearTags(): Completable

    fun fetchWishlistItems(vararg ids : Long) : Observable<List<Tag>>
    /**
     * Adding and removing take one wishlist id each and report the outcome as a Resource.
     */
    fun addWishlistItem(wishlistId: Long) : Single<Resource<Unit>>
    fun removeWishlistItem(wishlistId: Long) : Single<Resource<Unit>>
}
