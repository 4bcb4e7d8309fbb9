package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName
import java.util.Date

// Comment gson
data class CommentResponseGson(

        // id
        @SerializedName("id")
        val id: Long = 0L,

        // text
        @SerializedName("text")
        val text: String? = null,

        // likes
        @SerializedName("likes_count")
        val likesCount: Long = 0L,

        // user
        @SerializedName("user")
        val user: UserGson2? = null,

        // attachment
        @SerializedName("attachments")
        val attachments: List<AttachmentGson>? = null,

        // answers
        @SerializedName("comments")
        val comments: List<CommentResponseGson>? = null,

        // commentable id
        @SerializedName("commentable_id")
        val commentableId: Long = 0L,

        // commentable type
        @SerializedName("commentable_type")
        val commentableType: String? = null,

        // createdAt
        @SerializedName("created_at")
        val createdAt: Date? = null)
