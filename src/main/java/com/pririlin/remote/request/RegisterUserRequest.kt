/*
 * Registration body that Gson writes under snake_case keys. Name, password, email and group ids
 * are required, and the other fields are nullable and optional.
 */
package com.pririlin.remote.request

import com.google.gson.annotations.SerializedName

data class RegisterUserRequest(
        @SerializedName("name") private val name: String,
        @SerializedName("password") private val pass: String,
        @SerializedName("email") private val email: String,
        @SerializedName("avatar_url") private val avatarUrl: String?,
        @SerializedName("location_id") private val locationId: Long?,
        @SerializedName("provider") private val provider: String?,
        @SerializedName("access_token") private var fbAccessToken: String?,
        @SerializedName("uid") private var fbUserId: String?,
        @SerializedName("group_ids") private val groupIds: Set<Long>,
        @SerializedName("referrer_id") private val referrerId: Long?,
        @SerializedName("sex") private val gender: String?,
        @SerializedName("age") private val age: String?
)
