/*
 * Reads the "posts" array into PublicationGson items; the list is null when the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

class PostsResponse {
    @SerializedName("posts")
    val posts: List<PublicationGson>? = null
}
