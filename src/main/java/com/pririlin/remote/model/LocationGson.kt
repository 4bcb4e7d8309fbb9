/*
 * Holds a location record read from JSON, and id reads as 0 when its key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

/**
 * name accepts either the key name or the key city, and the later one wins if both appear.
 */
data class LocationGson (
        @SerializedName("id")
        var id: Long = 0L,
        @SerializedName("name", alternate = ["city"])
        var name: String? = null,
        @SerializedName("country")
        var country: String? = null,
        @SerializedName("region")
        var region: String? = null
)
