package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

// Firebase token device gson
data class FirebaseTokenDeviceGson(
        // id
        @SerializedName("id")
        val id:Long? = null,

        // device type
        @SerializedName("device_type")
        val deviceType:String? = null,

        // push identifier
        @SerializedName("push_identifier")
        val token:String? = null,

        // user id
        @SerializedName("user_id")
        val userId:Long? = null)
