package com.pririlin.data.api

import io.reactivex.Completable
import io.reactivex.Single

/**
 * band is a String when fetching points but a Long when awarding them.
 */
interface PointsApi {
    fun fetchPointsByCode(id: Long, band: String) : Single<Long>
    fun awardPoints(id: Long, band: Long) : Completable
}
