package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

// Comment request gson
data class CommentRequestGson(
        // text
        @SerializedName("text")
        val text: String,

        // attachments
        @SerializedName("attachments")
        val attachments: List<AttachmentRequestGson>? = null,

        // parent id
        @SerializedName("comment_id")
        val subcommentId: Long? = null)
