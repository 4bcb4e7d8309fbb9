package com.pririlin.data.api

import io.reactivex.Completable
import io.reactivex.Single

/**
 * registerDevice takes the push token, deleteDevice the device id that registering gave.
 */
interface PointsApi {
    fun registerDevice(userId: Long, token: String) : Single<Long>
    fun deleteDevice(userId: Long, deviceId: Long) : Completable
}
