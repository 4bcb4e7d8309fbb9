package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Reads the inquiries key into the slimmer MapInquiry shape.
 */
internal data class ResponseQueriesMapGson(
    @SerializedName("inquiries")
    val inquiries: List<MapInquiry>? = null
)
