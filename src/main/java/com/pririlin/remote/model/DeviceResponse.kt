/*
 * Unwraps the "device" object of a response; device stays null when the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

class DeviceResponse {
    @SerializedName("device")
    val device: FirebaseTokenDeviceGson? = null
}
