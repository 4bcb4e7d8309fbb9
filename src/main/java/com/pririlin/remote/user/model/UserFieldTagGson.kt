/*
 * A tag with an id and a name, both defaulting to null when absent.
 */
package com.pririlin.remote.user.model

import com.google.gson.annotations.SerializedName

data class UserFieldTagGson(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null
)
