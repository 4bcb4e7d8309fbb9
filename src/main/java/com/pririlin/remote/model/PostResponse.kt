package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A single post under the post key, null when absent.
 */
internal class PostResponse {
    @SerializedName("post")
    val post: PublicationGson? = null
}
