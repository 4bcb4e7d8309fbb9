/*
 * Holds the shorter user record shown in a feed, as Gson reads it. Unlike the full profile, it has
 * at most one interest, one occupation and one skill, each a single tag object, and no created
 * date. All properties are nullable.
 */
package com.pririlin.remote.user.model

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.model.AvatarGson
import com.pririlin.remote.model.LocationGson

data class UserFeedGson(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("about_me") val aboutMe: String?,
    @SerializedName("age") val age: String?,
    @SerializedName("avatar") val avatar: AvatarGson?,
    @SerializedName("coin_balance") val coinBalance: Int?,
    @SerializedName("interest") val interest: UserFieldTagGson?,
    @SerializedName("location") val location: LocationGson?,
    @SerializedName("occupation") val occupation: UserFieldTagGson?,
    @SerializedName("skill") val skill: UserFieldTagGson?
)
