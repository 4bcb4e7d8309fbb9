/*
 * Slim inquiry shape for map markers, holding id, text, group, tag, author, creation time and
 * coordinates.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class MapInquiry {

    @SerializedName("id")
    @Expose
    val id: Long? = null

    @SerializedName("description")
    @Expose
    val description: String? = null

    @SerializedName("group")
    @Expose
    val group: GroupGson? = null

    /**
     * lat and lon may each be null on their own, so check both before placing a point on a map.
     */
    @SerializedName("lat")
    @Expose
    val latitude: Double? = null

    @SerializedName("lon")
    @Expose
    val longitude: Double? = null

    @SerializedName("tag")
    @Expose
    val tag: TagGson? = null

    @SerializedName("user")
    @Expose
    val user: User? = null

    @SerializedName("created_at")
    @Expose
    val createdAt: Date? = null
}
