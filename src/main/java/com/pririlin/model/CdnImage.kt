/*
 * Gson model holding one nullable image URL read from the "image_cdn_url" key.
 */
package com.pririlin.model

import com.google.gson.annotations.SerializedName

class CdnImage {
    @SerializedName("image_cdn_url")
    val imageCdnUrl: String? = null
}
