/*
 * Gson fills this pair of image links from the JSON keys presigned_url and public_url, and either
 * one stays null when its key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ImageUrlsGson (
        @SerializedName("presigned_url")
        @Expose
        val presignedUrl: String? = null,
        @SerializedName("public_url")
        @Expose
        val publicUrl: String? = null
)
