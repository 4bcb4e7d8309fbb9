/*
 * Short user record nested in inquiries: id, name and avatar, all nullable and marked with
 * @Expose.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserGson2 (
        @SerializedName("id")
        @Expose
        var id: Long? = null,
        @SerializedName("name")
        @Expose
        var name: String? = null,
        @SerializedName("avatar")
        @Expose
        var avatar: AvatarGson? = null
)
