/*
 * Contract that exposes connectivity changes as a stream of Boolean values.
 */
package com.pririlin.data.repository2

import io.reactivex.Observable

interface ChatDatabase {

    fun observeConnectivity(): Observable<Boolean>

}
