/*
 * Gson model of a user profile: identity, email, bio, ban flag, location, avatar, and the groups
 * and tags attached to it. confirmedAt is typed Any, so its runtime type follows the JSON value,
 * such as a String, a Double for a number, or a map for an object.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileGson {

    // Id
    @SerializedName("id")
    @Expose
    val id: Long? = null

    // About me
    @SerializedName("about_me")
    @Expose
    val aboutMe: String? = null

    // Confirmed at
    @SerializedName("confirmed_at")
    @Expose
    val confirmedAt: Any? = null

    // Email
    @SerializedName("email")
    @Expose
    val email: String? = null

    // Groups
    @SerializedName("groups")
    @Expose
    val groups: List<GroupGson>? = null

    // Is banned
    @SerializedName("is_banned")
    @Expose
    val isBanned: Boolean? = null

    // Location
    @SerializedName("location")
    @Expose
    val location: LocationGson? = null

    // Name
    @SerializedName("name")
    @Expose
    val name: String? = null

    // Tags
    @SerializedName("tags")
    @Expose
    val tags: List<TagGson>? = null

    // Avatar
    @SerializedName("avatar")
    @Expose
    val avatar: AvatarGson? = null

}
