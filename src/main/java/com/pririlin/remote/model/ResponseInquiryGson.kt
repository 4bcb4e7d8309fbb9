package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Same inquiry key as ResponseQueryGson, parsed into InquiryGson instead of Inquiry.
 */
internal data class ResponseInquiryGson(

    @SerializedName("inquiry")
    val inquiry: InquiryGson? = null

)
