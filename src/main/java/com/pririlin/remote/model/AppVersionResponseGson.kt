/*
 * Gson model for a response whose app_version key holds the version object.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppVersionResponseGson {
    @SerializedName("app_version")
    @Expose
    val appVersion: AppVersionGson? = null

}
