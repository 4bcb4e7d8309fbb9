/*
 * Gson model of a user with name, bio, avatar, location, coin balance, likes, rating and rewards
 * counts.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

class UserGson {
    @SerializedName("id")
    val id: Long? = null


    @SerializedName("name")
    val name: String? = null

    @SerializedName("about_me")
    val aboutMe: String? = null

    @SerializedName("avatar")
    val avatar: AvatarGson? = null


    @SerializedName("coin_balance")
    val coinBalance: Int? = null

    @SerializedName("location")
    val location: LocationGson? = null

    @SerializedName("likes_count")
    val likesCount: Int? = null

    @SerializedName("rating")
    val rating: Int? = null

    @SerializedName("rewards_count")
    val rewardsCount: Int? = null
}
