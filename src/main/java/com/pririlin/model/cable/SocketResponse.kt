/*
 * Incoming socket frame: the identifier stays a raw string, while the message is parsed into a
 * nested SocketMessage.
 */
package com.pririlin.model.cable

import com.google.gson.annotations.SerializedName

class SocketResponse {
    @SerializedName("identifier")
    val identifier: String? = null

    @SerializedName("message")
    val message: SocketMessage? = null
}
