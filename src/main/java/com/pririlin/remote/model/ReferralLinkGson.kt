/*
 * Reads the "referral_link" string; it is null when the response has no such key.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReferralLink(
    @SerializedName("referral_link")
    @Expose
    val referralLink: String? = null
)
