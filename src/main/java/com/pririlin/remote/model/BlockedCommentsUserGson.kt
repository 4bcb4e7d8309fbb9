/*
 * Gson model of a blocked inquiry user record; missing ids default to 0, not null.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class BlockedCommentsUserGson(
        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("inquiry_id")
        val inquiryId: Long = 0,

        @SerializedName("user_id")
        val userId: Long = 0
)
