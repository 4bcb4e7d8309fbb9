/*
 * Parses one raw socket frame, as JSON, into a SocketResponse using the injected Gson.
 */
package com.pririlin.chat

import com.google.gson.Gson
import com.pririlin.model.cable.SocketResponse

class ChatResponseParser(private val gson: Gson) {

    fun parseResponse(rawString: String): SocketResponse {
        return gson.fromJson(rawString, SocketResponse::class.java)
    }

}
