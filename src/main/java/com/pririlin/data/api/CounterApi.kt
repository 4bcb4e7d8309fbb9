package com.pririlin.data.api

import io.reactivex.Completable
import io.reactivex.Single

/**
 * fetchCounter takes no id, but incrementCounter needs one.
 */
interface CounterApi {
    fun fetchCounter() : Single<Long>
    fun incrementCounter(id: Long) : Completable
}
