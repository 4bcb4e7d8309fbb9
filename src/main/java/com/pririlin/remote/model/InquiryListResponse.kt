/*
 * Reads the "inquiries" array into full Inquiry items; the list is null when the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InquiryListResponse {

    @SerializedName("inquiries")
    @Expose
    val inquiries: List<Inquiry>? = null
}
