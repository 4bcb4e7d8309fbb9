/*
 * Holds one notification read from JSON, with its sender, its tag and links to the inquiry or post
 * it concerns; inquiryId and postId stay null when absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The key notification_type fills type while the key type fills systemType; id and notifiableId
 * read as 0 when missing.
 */
data class NotificationGson (
        @SerializedName("id")
        var id: Long = 0L,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("notification_type")
        var type: String? = null,
        @SerializedName("type")
        var systemType: String? = null,
        @SerializedName("proposal_status")
        var proposalStatus: String? = null,
        @SerializedName("notifiable_id")
        var notifiableId: Long = 0L,
        @SerializedName("created_at")
        var createdAt: Date? = null,
        @SerializedName("inquiry_id")
        var inquiryId: Long? = null,
        @SerializedName("post_id")
        var postId: Long? = null,
        @SerializedName("sender")
        var sender: UserGson? = null,
        @SerializedName("tag")
        var tag: TagGson? = null
)
