package com.pririlin.data.api

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * fetchTitle emits one value, while watchTitle returns an Observable that can emit many titles.
 */
interface TokenRepository {
    fun fetchTitle() : Single<String>
    fun setTitle(title: String) : Completable
    fun watchTitle() : Observable<String>
}
