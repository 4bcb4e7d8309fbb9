/*
 * Turns OkHttp WebSocket listener callbacks into one sealed type with one subclass per callback,
 * so consumers can branch over every case with an exhaustive when.
 */
package com.pririlin.socket

import okhttp3.Response
import okhttp3.WebSocket

sealed class WebSocketEvent(private val socket: WebSocket) {
    class Open(webSocket: WebSocket, val response: Response) : WebSocketEvent(webSocket)
    class Message(webSocket: WebSocket, val text: String) : WebSocketEvent(webSocket)
    class Closing(webSocket: WebSocket, val code: Int, private val reason: String?) :
        WebSocketEvent(webSocket)

    class Closed(webSocket: WebSocket, val code: Int, private val reason: String?) :
        WebSocketEvent(webSocket)

    /**
     * The response is nullable because OkHttp may report a failure before any HTTP response
     * arrives.
     */
    class Failure(webSocket: WebSocket, val error: Throwable, val response: Response?) :
        WebSocketEvent(webSocket)
}
