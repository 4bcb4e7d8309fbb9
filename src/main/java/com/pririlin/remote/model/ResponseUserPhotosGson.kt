package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Read from the personal_photos key.
 */
data class UserPhotosResponse(

    @SerializedName("personal_photos")
    @Expose
    val personalPhotos: List<AvatarGson>? = null
)
