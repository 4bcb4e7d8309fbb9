/*
 * Unwraps one publication from the "post" key; it is null when the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

class PostResponse {
    @SerializedName("post")
    val post: PublicationGson? = null
}
