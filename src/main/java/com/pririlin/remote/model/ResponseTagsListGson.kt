/*
 * Reads the "tags" array into TagGson items; the list is null when the key is missing.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TagsListResponse(
    @SerializedName("tags")
    @Expose
    val tags: List<TagGson>? = null

)
