/*
 * Gson model of one chat message, holding its id, text, creation time, read flag and author.
 */
package com.pririlin.model

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.model.UserGson
import java.util.Date

class MessageBody {
    /**
     * Each field starts as null and Gson fills it by reflection, so any key missing from the JSON
     * stays null.
     */
    @SerializedName("id")
    val id: Long? = null

    @SerializedName("text")
    val text: String? = null

    @SerializedName("created_at")
    val createdAt: Date? = null

    @SerializedName("read")
    val read: Boolean? = null

    @SerializedName("user")
    val user: UserGson? = null
}
