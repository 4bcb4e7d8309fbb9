package com.pririlin.data.api

import io.reactivex.Completable
import io.reactivex.Single

/**
 * getPushesAuthId takes no id, but savePushesAuthId needs one.
 */
interface CounterApi {
    fun getPushesAuthId() : Single<Long>
    fun savePushesAuthId(id: Long) : Completable
}
