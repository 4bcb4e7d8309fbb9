package com.pririlin.chat

import com.pririlin.data.api.SessionStore
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

object WebSocketClient : RequestProvider {

    override fun createRequest(sessionStore: SessionStore): Request {
        // The session token is read on each call, so a newly created request picks up the current
        // token.
        val fullUrl = "${System.getProperty("pririlin.chat.url", "wss://chat-server.example/cable")}?token=${sessionStore.loadPreference()}"
        return Request.Builder().url(fullUrl).build()
    }

    // the socket URL carries the session token, so it is kept out of the log
    private val logging = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    /**
     * One shared client built once with the object, so all injections reuse its connection pool.
     */
    val client: OkHttpClient = OkHttpClient.Builder().addNetworkInterceptor(logging)
        .build()
}
