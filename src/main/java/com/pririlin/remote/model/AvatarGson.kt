package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Wrapper for  image gson
class AvatarGson {

    /**
     * Null when id is missing; url and imageCdnUrl are filled independently, either may be absent.
     */
    @SerializedName("id")
    @Expose
    val id: Long? = null

    // Uri
    @SerializedName("url")
    @Expose
    val url: String? = null

    // Image cdn uri
    @SerializedName("image_cdn_url")
    @Expose
    val imageCdnUrl: String? = null

}
