/*
 * Builds the OkHttp request that opens the WebSocket, given a session store.
 */
package com.pririlin.chat

import com.pririlin.data.api.SessionStore
import okhttp3.Request

interface RequestProvider {

    fun createRequest(sessionStore: SessionStore): Request

}
