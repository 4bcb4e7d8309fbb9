package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Group gson
data class GroupGson(
        // Id
        @SerializedName("id")
        @Expose
        val id: Long? = null,

        // Name
        @SerializedName("name")
        @Expose
        val name: String? = null,

        // Icon
        @SerializedName("pdf_icon")
        @Expose
        val pdfIconUrl: String? = null,

        // Icon
        @SerializedName("svg_icon")
        @Expose
        val svgIconUrl: String? = null,

        // Position
        @SerializedName("position")
        @Expose
        val position: Int = 0,

        // Users count
        @SerializedName("users_count")
        @Expose
        val usersCount: Int? = 0 )
