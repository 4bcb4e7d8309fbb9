package com.pririlin.remote.user.model

import com.google.gson.annotations.SerializedName

/**
 * Request body; Gson serializes the private fields by reflection. Tags are sent as id lists, and
 * an empty list is written as [], which differs from omitting the key. Null optional strings are
 * dropped unless Gson has serializeNulls enabled; a null locationId keeps the stored city. locationId is Int, while tag ids are Long.
 */
class ProfileUpdateGson(
    @SerializedName("name") private val name: String,
    @SerializedName("location_id") private val locationId: Int?,
    @SerializedName("about_me") private val aboutMe: String?,
    @SerializedName("phone_number") private val phoneNumber: String?,
    @SerializedName("workplace") private val workplace: String?,
    @SerializedName("future_plans") private val futurePlans: String?,
    @SerializedName("age") private val age: String,
    @SerializedName("sex") private val sex: String,
    @SerializedName("marital_status") private val maritalStatus: String,
    @SerializedName("website") private val website: String?,
    @SerializedName("facebook_link") private val facebookLink: String?,
    @SerializedName("instagram_link") private val instagramLink: String?,
    @SerializedName("telegram_username") private val telegramUsername: String?,
    @SerializedName("tiktok_username") private val tiktokUsername: String?,
    @SerializedName("skill_ids") private val skillIds: List<Long>,
    @SerializedName("hobby_ids") private val hobbyIds: List<Long>,
    @SerializedName("occupation_ids") private val occupationIds: List<Long>,
    @SerializedName("language_ids") private val languageIds: List<Long>,
    @SerializedName("interest_ids") private val interestIds: List<Long>,
    @SerializedName("worry_ids") private val worryIds: List<Long>,
)
