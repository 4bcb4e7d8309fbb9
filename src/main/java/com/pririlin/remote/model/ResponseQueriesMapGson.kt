/*
 * Reads the "inquiries" array in the slim MapInquiry shape used for map display.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class QueriesMapResponse(
    @SerializedName("inquiries")
    val inquiries: List<MapInquiry>? = null
)
