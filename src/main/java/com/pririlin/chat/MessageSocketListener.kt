/*
 * Turns OkHttp WebSocket callbacks into WebSocketEvent values pushed through one PublishSubject,
 * so several consumers such as SocketManagerImpl and NetworkSocketController can react to the same
 * socket. The subject replays nothing, so a subscriber sees only events raised after it
 * subscribes.
 */
package com.pririlin.chat

import com.pririlin.socket.WebSocketEvent as SocketEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class MessageSocketListener : WebSocketListener(), SocketEventSource {

    /**
     * onNext delivers to subscribers on whichever OkHttp thread runs the callback, so a subscriber
     * that needs another thread must switch to it.
     */
    private val messageSubject = PublishSubject.create<SocketEvent>()

    override val events: Observable<SocketEvent>
        get() = messageSubject

    override fun onOpen(webSocket: WebSocket, response: Response) {
        messageSubject.onNext(SocketEvent.Open(webSocket, response))
    }

    override fun onFailure(webSocket: WebSocket, exc: Throwable, response: Response?) {
        messageSubject.onNext(SocketEvent.Failure(webSocket, exc, response))
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        messageSubject.onNext(SocketEvent.Closing(webSocket, code, reason))
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        messageSubject.onNext(SocketEvent.Message(webSocket, text))
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames become the same Message event as text frames, using ByteString.toString().
        val string = bytes.toString()
        messageSubject.onNext(SocketEvent.Message(webSocket, string))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        messageSubject.onNext(SocketEvent.Closed(webSocket, code, reason))
    }

}
