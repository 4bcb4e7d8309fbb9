package com.pririlin.data.api

import io.reactivex.Completable

/**
 * Completes with no value once clearing by id is done; a failure arrives as an error.
 */
interface ClearApi {
    fun clearById(id: Long) : Completable
}
