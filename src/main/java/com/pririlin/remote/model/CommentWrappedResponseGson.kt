package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

// Comment wrapped response gson
data class CommentWrappedResponseGson(
        @SerializedName("comment")
        val comment:CommentResponseGson? = null)
