package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Same inquiry key as QueryResponse, parsed into InquiryGson instead of Inquiry.
 */
data class InquiryResponse(

    @SerializedName("inquiry")
    val inquiry: InquiryGson? = null

)
