/*
 * Registers the chat wiring with Koin: one socket manager, one listener exposed under two types,
 * and a chat repository built fresh on each request. The OkHttp client and request provider come
 * from the WebSocketClient object, so every factory call yields the same instances.
 */
package com.pririlin.chat.di

import com.pririlin.chat.ChatRepository
import com.pririlin.chat.MessageSocketListener
import com.pririlin.chat.NetworkSocketController
import com.pririlin.chat.RequestProvider
import com.pririlin.chat.SocketEventSource
import com.pririlin.chat.WebSocketClient
import com.pririlin.chat.SocketManagerImpl as WebSocketManager
import com.pririlin.connectivity.NetworkConnectivity
import com.pririlin.data.api.remote.ChatDataSource
import com.pririlin.data.repository2.ChatDatabase
import com.pririlin.data.repository2.ChatLocalSource
import com.pririlin.data.repository2.SocketManager
import okhttp3.WebSocketListener
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val chatModule = module {
    // The five get() calls are resolved by type from the definitions Koin holds.
    single { WebSocketManager(get(), get(), get(), get(), get()) as SocketManager }
    // Both bindings point to one instance, so the listener OkHttp calls is the same object the app
    // observes.
    single { MessageSocketListener() } bind SocketEventSource::class bind WebSocketListener::class
    factory { WebSocketClient.client }
    factory { WebSocketClient as RequestProvider }
    factory { ChatRepository(get(), get()) as ChatDataSource }
    single { NetworkSocketController(get(), get(), get()) as ChatLocalSource }
    single { NetworkConnectivity(androidContext()) as ChatDatabase }
}
