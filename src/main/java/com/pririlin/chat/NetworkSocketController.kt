package com.pririlin.chat

import android.util.Log
import com.pririlin.socket.WebSocketEvent as SocketEvent
import com.pririlin.data.repository2.ChatLocalSource
import com.pririlin.data.repository2.ChatDatabase as NetworkManager
import com.pririlin.data.repository2.SocketManager
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class NetworkSocketController(
        private val networkManager: NetworkManager,
        private val socketManger: SocketManager,
        private val socketEventListener: SocketEventSource
) : ChatLocalSource {

    /**
     * Network changes are ignored until trigger has been called at least once.
     */
    private val started = AtomicBoolean(false)
    private val connectionState = AtomicReference(ConnectionState.DISCONNECTED)
    /**
     * Both subscriptions are never disposed, so the controller stays subscribed for as long as the
     * sources emit.
     */
    private val networkDisposable: Disposable
    private val eventDisposable: Disposable

    init {
        networkDisposable = networkManager.observeConnectivity()
            .subscribe(
                    { isConnected ->
                        if (isConnected) onNetworkConnectionEstablished() else onNetworkConnectionLost()
                    },
                    { it.printStackTrace() }
            )
        eventDisposable = socketEventListener.events
            .filter { it !is SocketEvent.Message }
            .subscribe({ handleEvent(it) }, { it.printStackTrace() })
    }

    /**
     * Sets the started flag immediately, but the socket opens only when the returned Completable
     * is subscribed.
     */
    override fun trigger(): Completable {
        started.set(true)
        return Completable.fromAction { socketManger.openWebSocket() }
    }

    private fun onNetworkConnectionLost() {
        Log.d("TEST_SOCKET", "onNetworkConnectionLost ==>> ${started.get()}; ${connectionState.get()}")
        // compareAndSet makes sure only one lost-network signal calls disconnect for each
        // connected period.
        if (started.get() && connectionState.compareAndSet(ConnectionState.CONNECTED, ConnectionState.DISCONNECTED)) {
            socketManger.disconnect()
        }
    }

    private fun onNetworkConnectionEstablished() {
        Log.d("TEST_SOCKET", "onNetworkConnectionEstablished ==>> ${started.get()}; ${connectionState.get()}")
        // Reconnects from both FAILURE and DISCONNECTED, so a failed socket is retried once the
        // network comes back.
        if (started.get() && connectionState.get() != ConnectionState.CONNECTED) {
            socketManger.reconnect()
        }
    }

    private fun handleEvent(event: SocketEvent) {
        Log.d("TEST_SOCKET", "Event received ==>> $event")
        when (event) {
            is SocketEvent.Open -> connectionState.set(ConnectionState.CONNECTED)
            is SocketEvent.Closing -> connectionState.set(ConnectionState.DISCONNECTED)
            is SocketEvent.Closed -> connectionState.set(ConnectionState.DISCONNECTED)
            is SocketEvent.Failure -> connectionState.set(ConnectionState.FAILURE)
            is SocketEvent.Message -> {
            }
        }
    }

    private enum class ConnectionState {
        CONNECTED,
        FAILURE,
        DISCONNECTED

    }

}
