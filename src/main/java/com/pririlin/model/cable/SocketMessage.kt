/*
 * Gson model of a socket message, made of a type string and a data payload kept as a raw string.
 */
package com.pririlin.model.cable

import com.google.gson.annotations.SerializedName

class SocketMessage {
    @SerializedName("type")
    val type: String? = null

    @SerializedName("data")
    val data: String? = null

}
