/*
 * Wraps one pair of image links read from the JSON key attachment, and stays null if that key is
 * absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InquiryAttachmentGson (
        @SerializedName("attachment")
        @Expose
        val attachment: ImageUrlsGson? = null
)
