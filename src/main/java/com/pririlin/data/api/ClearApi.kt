package com.pririlin.data.api

import io.reactivex.Completable

/**
 * Completes with no value once the reward for the id is given; a failure arrives as an error.
 */
interface ClearApi {
    fun giveReward(id: Long) : Completable
}
