/*
 * Wraps the user object found under the response's user key.
 */
package com.pririlin.remote.user.model

import com.google.gson.annotations.SerializedName

data class QueriesUserResponseGson(
    @SerializedName("user") val user: QueriesUserGson?
)
