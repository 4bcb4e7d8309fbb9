/*
 * Holds one chat message with its sender and attachments; because every parameter has a default, a
 * missing id reads as 0 and a missing read flag as false.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class MessageGson (
        @SerializedName("id")
        var id: Long = 0L,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("created_at")
        var createdAt: Date? = null,
        @SerializedName("read")
        var isRead: Boolean = false,
        @SerializedName("user")
        var user: UserGson? = null,
        @SerializedName("attachments")
        var attachments: List<AttachmentGson>? = null
)
