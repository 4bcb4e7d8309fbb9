/*
 * Owns one OkHttp WebSocket and queues outgoing requests for it. reset opens the socket when none
 * exists. The Open event then starts a ticker that sends one queued request per tick and records
 * subscribe and unsubscribe requests, so refresh can queue active subscriptions again. Incoming
 * text goes to a subject that observeMessages filters. Closing, Closed and Failure clear the
 * socket reference under the lock, so the next reset opens a new socket.
 */
package com.pririlin.chat

import android.util.Log
import com.pririlin.socket.WebSocketEvent as SocketEvent
import com.pririlin.data.model.notice.SocketRequest
import com.pririlin.data.repository2.SocketManager
import com.pririlin.data.api.SessionStore
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class SocketManagerImpl(
        private val client: OkHttpClient,
        private val requestProvider: RequestProvider,
        private val sessionStore: SessionStore,
        private val socketListener: WebSocketListener,
        private val socketEventListener: SocketEventSource
) : SocketManager {

    private val lock = Unit
    /**
     * Null when no socket is open or being opened. reset sets it, and cancel and the Closing,
     * Closed and Failure events clear it.
     */
    private var webSocket: WebSocket? = null

    /**
     * Requests wait here in FIFO order until the ticker polls them. cancel leaves them queued, so
     * they go out after the next Open.
     */
    private val pendingMessages = ConcurrentLinkedDeque<SocketRequest>()
    /**
     * Keyed by identifier, so subscribing twice to one identifier keeps only the later request,
     * and a sent unsubscribe removes it.
     */
    private val subscriptions = ConcurrentHashMap<String, SocketRequest>()

    /**
     * observeMessages reads this field on each call. After cancel completes the subject and reset
     * replaces it, existing observers stay completed and must call observeMessages again.
     */
    private var receiverMsgSubject: PublishSubject<String> = PublishSubject.create<String>()

    /**
     * Cold: each subscription counts from 0 and first emits one interval after subscribing.
     */
    private var sendTicker: Observable<Long> = Observable.interval(SEND_MSG_INTERVAL, TimeUnit.MILLISECONDS)
    private var heartbeatDisposable: Disposable? = null

    private val eventDisposable: Disposable = socketEventListener.events
            .subscribe(
                    { event ->
                        when (event) {
                            is SocketEvent.Open -> onOpen(event)
                            is SocketEvent.Message -> onMessage(event)
                            is SocketEvent.Closing -> onClosing(event)
                            is SocketEvent.Closed -> onClosed(event)
                            is SocketEvent.Failure -> onFailure(event)
                        }
                    },
                    { it -> onError(it) }
            )

    override fun reset() {
        synchronized(lock) {
            if (webSocket == null) {
                webSocket = client.newWebSocket(requestProvider.createRequest(sessionStore), socketListener)
            }
            if (receiverMsgSubject.hasComplete() || receiverMsgSubject.hasThrowable()) {
                receiverMsgSubject = PublishSubject.create<String>()
            }
        }
    }

    /**
     * Example: with queue [m] and subscriptions A and B, the queue becomes [m, A, B] or [m, B, A],
     * because the map's iteration order is not fixed.
     */
    override fun refresh() {
        reset()
        // Queue the active subscriptions again so they are resent on the new socket
        subscriptions.values.forEach { pendingMessages.addLast(it) }
    }

    override fun cancel() {
        synchronized(lock) {
            webSocket?.close(1000, "CLOSE")
            webSocket = null
            // The ticker stops with the socket; the next open starts it again.
            heartbeatDisposable?.dispose()
            // Completes the message stream for current receivers. The next reset replaces
            // it.
            receiverMsgSubject.onComplete()
        }
    }

    /**
     * fromCallable defers the work, so nothing is queued until the Completable is subscribed.
     */
    override fun submit(socketMessage: SocketRequest): Completable = Completable.fromCallable {
        pendingMessages.addLast(socketMessage)
    }

    // Passes on text that is not JSON or has no "type" field
    override fun observeMessages(): Observable<String> = receiverMsgSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .filter {
                // Example: {"type":"ping"} is dropped and {"id":1} passes. Plain text, or a JSON
                // array, fails to parse as an object and also passes.
                return@filter try {
                    !JSONObject(it).has("type")
                } catch (exc: Throwable) {
                    true
                }
            }
            .toObservable()

    private fun onOpen(event: SocketEvent.Open) {
        Log.d("TEST_SOCKET", "onOpen: response code ==>> ${event.response.code()}")
        // Sends at most one queued message per tick
        heartbeatDisposable?.dispose()
        // interval first fires one period after subscribing, so three queued requests go out about
        // 300, 600 and 900 ms after Open.
        heartbeatDisposable = sendTicker.subscribe { interval ->
            val msg = pendingMessages.pollFirst()
            if (msg != null) {
                Log.d("TEST_SOCKET", "send: interval ==>> $interval; msg ==>> ${msg.message}")
                webSocket?.send(msg.message)
                // The map changes only when a request leaves the queue, so refresh does not yet
                // resend a subscribe that is queued but unsent.
                if (msg is SocketRequest.SubscribeRequest) {
                    subscriptions.put(msg.identifier, msg)
                } else if (msg is SocketRequest.UnsubscribeRequest) {
                    subscriptions.remove(msg.identifier)
                }
                Log.d("TEST_SOCKET", "size ==>> ${webSocket?.queueSize()}")
            }
        }
    }

    private fun onMessage(event: SocketEvent.Message) {
        Log.d("TEST_SOCKET", "onMessage: text ==>> ${event.text}")
        Log.d("TEST_SOCKET", "onMessage size ==>> ${webSocket?.queueSize()}")
        // Goes to the subject that is current now. Between cancel completing it and reset
        // replacing it, the text reaches no observer.
        receiverMsgSubject.onNext(event.text)
    }

    private fun onClosing(event: SocketEvent.Closing) {
        Log.d("TEST_SOCKET", "onClosing: code ==>> ${event.code}; reason ==>> $event.reason")
        synchronized(lock) {
            // Clearing the reference lets the next reset create a new socket.
            webSocket = null
        }
    }

    private fun onClosed(event: SocketEvent.Closed) {
        Log.d("TEST_SOCKET", "onClosed: code ==>> ${event.code}; reason ==>> $event.reason")
        Log.d("TEST_SOCKET", "onClosed size ==>> ${webSocket?.queueSize()}")
        synchronized(lock) {
            webSocket = null
        }
    }

    private fun onFailure(event: SocketEvent.Failure) {
        Log.d("TEST_SOCKET", "onFailure: response code ==>> ${event.response?.code()}; error ==>> ${event.error.message}")
        synchronized(lock) {
            webSocket = null
        }
    }

    private fun onError(error: Throwable) {
        Log.d("TEST_SOCKET", "onFailure: response code ==>> JUST_EXC; error ==>> ${error.message}")
    }

    companion object {
        private const val SEND_MSG_INTERVAL = 300L
    }

}
