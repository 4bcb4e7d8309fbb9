/*
 * Wraps the feed list under users, which is null when the key is absent.
 */
package com.pririlin.remote.user.model

import com.google.gson.annotations.SerializedName

data class UserFeedResponseGson(
    @SerializedName("users") val users: List<UserFeedGson>?
)
