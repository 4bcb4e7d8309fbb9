/*
 * Unwraps the single "personal_photo" object; it is null when the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

class PersonalPhotoResponse {

    @SerializedName("personal_photo")
    val personalPhoto: AvatarGson? = null
}
