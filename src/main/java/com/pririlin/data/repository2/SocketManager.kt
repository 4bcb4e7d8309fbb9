/*
 * Socket contract: submit reports completion or an error, and incoming messages arrive as raw
 * strings.
 */
package com.pririlin.data.repository2

import com.pririlin.data.model.notice.SocketRequest
import io.reactivex.Observable
import io.reactivex.Completable

interface SocketManager {

    fun submit(request: SocketRequest): Completable

    fun reset()

    fun cancel()

    fun refresh()

    fun observeMessages(): Observable<String>

}
