/*
 * Author record embedded in Inquiry and MapInquiry; each field stays null when its key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {

    @SerializedName("id")
    @Expose
    val id: Long? = null

    @SerializedName("about_me")
    @Expose
    val aboutMe: String? = null

    /**
     * Typed Any, so Gson picks the value's shape: a string stays a String, an object becomes a
     * map, and by default a number becomes a Double.
     */
    @SerializedName("confirmed_at")
    @Expose
    val confirmedAt: Any? = null

    @SerializedName("email")
    @Expose
    val email: String? = null

    @SerializedName("is_banned")
    @Expose
    val isBanned: Boolean? = null

    @SerializedName("location")
    @Expose
    val location: LocationGson? = null

    @SerializedName("name")
    @Expose
    val name: String? = null

    @SerializedName("avatar")
    @Expose
    val avatar: AvatarGson? = null
}
