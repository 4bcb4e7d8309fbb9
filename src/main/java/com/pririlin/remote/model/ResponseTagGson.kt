/*
 * Unwraps one tag from the "tag" key; it is null when the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TagResponse(
    @SerializedName("tag")
    @Expose
    val tag: TagGson? = null
)
