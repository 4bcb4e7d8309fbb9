/*
 * Reads the "groups" array into GroupGson items; the list is null when the key is missing.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GroupsResponse(
    @SerializedName("groups")
    @Expose
    val groups: List<GroupGson>? = null
)
