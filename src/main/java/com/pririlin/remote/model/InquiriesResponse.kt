/*
 * Reads the "inquiries" array into InquiryGson items; the list is null when the key is missing.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InquiriesResponse {

    @SerializedName("inquiries")
    @Expose
    val inquiries: List<InquiryGson>? = null

}
