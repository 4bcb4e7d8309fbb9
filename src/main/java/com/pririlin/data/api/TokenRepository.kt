package com.pririlin.data.api

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * fetchToken emits one value, while watchToken returns an Observable that can emit many tokens.
 */
interface TokenRepository {
    fun fetchToken() : Single<String>
    fun setToken(token: String) : Completable
    fun watchToken() : Observable<String>
}
