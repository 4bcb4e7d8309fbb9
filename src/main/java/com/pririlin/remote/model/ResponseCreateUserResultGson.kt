/*
 * Unwraps the created user from the "user" key as a ProfileGson; it is null if the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreateUserResult(

    @Expose
    @SerializedName("user")
    val user: ProfileGson? = null
)
