/*
 * Reads the "locations" array into LocationGson items; the list is null when the key is missing.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LocationsResponse(
    @SerializedName("locations")
    @Expose
    val locations: List<LocationGson>? = null

)
