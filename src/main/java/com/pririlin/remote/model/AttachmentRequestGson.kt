package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Attachment request gson
data class AttachmentRequestGson(
        // uri
        @Expose
        @SerializedName("url")
        val url:String )
