/*
 * Unwraps the notification list kept under the JSON key notifications, which is null if absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class NotificationsResponseGson (
        @SerializedName("notifications")
        var notifications: List<NotificationGson>? = null
)
