/*
 * Maps a JSON app-version record: id stays 0 when the key is absent, and each version string stays
 * null if missing.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppVersionGson(
    @Expose
    @SerializedName("id")
    val id: Long = 0,

    @Expose
    @SerializedName("android_version")
    val androidVersion: String? = null,

    @Expose
    @SerializedName("ios_version")
    val iosVersion: String? = null
)
