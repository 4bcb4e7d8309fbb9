/*
 * Request body sent as JSON, holding only the message text.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class MessageRequestGson (
        @SerializedName("text")
        val text: String

)
