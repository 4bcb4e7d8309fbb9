/*
 * Unwraps a response whose JSON nests the message under the key message.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class MessageResponseGson (
        @SerializedName("message")
        var message: MessageGson? = null
)
