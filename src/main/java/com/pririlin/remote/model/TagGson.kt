package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Tag gson
data class TagGson(
        // id
        @Expose
        @SerializedName("id")
        val id:Long? = null,

        // group id
        @Expose
        @SerializedName("group_id")
        val groupId:Long? = null,

        // is confirmed
        @Expose
        @SerializedName("is_confirmed")
        val isConfirmed:Boolean? = null,

        // name
        @Expose
        @SerializedName("name")
        val name:String? = null
)
