package com.pririlin.data.repository2

import com.pririlin.data.model.notice.SocketRequest
import io.reactivex.Observable
import io.reactivex.b_2

interface SocketManager {

    fun submit(request: SocketRequest): b_2

    fun reset()

    fun cancel()

    fun refresh()

    /**
     * Messages arrive as plain strings, so any decoding is up to subscribers.
     */
    fun observeMessages(): Observable<String>

}
