package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property is named photos, but the JSON key is personal_photos.
 */
data class ResponseUserPhotosGson(

    @SerializedName("personal_photos")
    @Expose
    val photos: List<AvatarGson>? = null
)
