/*
 * Exposes the socket's lifecycle and message events as one Observable stream.
 */
package com.pririlin.chat

import com.pririlin.socket.WebSocketEvent as SocketEvent
import io.reactivex.Observable

interface SocketEventSource {

    val events: Observable<SocketEvent>

}
