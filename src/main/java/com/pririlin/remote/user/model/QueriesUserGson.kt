/*
 * Holds one user's full profile as Gson reads it from JSON, with a nested avatar, a location and
 * tag lists. Every property is nullable, so a key missing from the response leaves null instead of
 * failing. Tags arrive as UserFieldTagGson objects carrying an id and a name, unlike the plain id
 * lists a profile update sends.
 */
package com.pririlin.remote.user.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.pririlin.remote.model.AvatarGson
import com.pririlin.remote.model.LocationGson
import java.util.Date

data class QueriesUserGson(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("about_me") val aboutMe: String?,
    @SerializedName("age") val age: String?,
    @SerializedName("avatar") val avatar: AvatarGson?,
    @SerializedName("coin_balance") val coinBalance: Int?,
    @SerializedName("facebook_link") val facebookLink: String?,
    @SerializedName("future_plans") val futurePlans: String?,
    @SerializedName("hobbies") val hobbies: List<UserFieldTagGson>?,
    @SerializedName("instagram_link") val instagramLink: String?,
    @SerializedName("interests") val interests: List<UserFieldTagGson>?,
    @SerializedName("is_liked") val isLiked: Boolean?,
    @SerializedName("languages") val languages: List<UserFieldTagGson>?,
    @SerializedName("likes_count") val likesCount: Int?,
    @SerializedName("location") val location: LocationGson?,
    @SerializedName("marital_status") val maritalStatus: String?,
    @SerializedName("occupations") val occupations: List<UserFieldTagGson>?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("rating") val rating: Int?,
    @SerializedName("rewards_count") val rewardsCount: Int?,
    @SerializedName("sex") val gender: String?,
    @SerializedName("skills") val skills: List<UserFieldTagGson>?,
    @SerializedName("telegram_username") val telegramUsername: String?,
    @SerializedName("tiktok_username") val tiktokUsername: String?,
    @SerializedName("website") val website: String?,
    @SerializedName("workplace") val placeOfWork: String?,
    @SerializedName("worries") val worries: List<UserFieldTagGson>?,

    @Expose
    @SerializedName("created_at") val createdAt: Date?
)
