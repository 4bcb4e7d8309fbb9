/*
 * Gson target for one inquiry as the server sends it, holding counts, flags, location, tag, author
 * and attachments. Gson builds it through the no-argument constructor, so any key the JSON omits
 * keeps its initial value, which is null for most fields. The location comes both as flat id and
 * name fields and as a nested object.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class Inquiry {

    @SerializedName("id")
    @Expose
    val id: Long? = null

    @SerializedName("comments_count")
    @Expose
    val commentsCount: Int? = null

    @SerializedName("likes_count")
    @Expose
    val likesCount: Int? = null

    @SerializedName("rating")
    @Expose
    val rating: Int? = null

    @SerializedName("attachments")
    @Expose
    val attachments: List<AttachmentGson>? = null

    @SerializedName("created_at")
    val createdAt: Date? = null

    @SerializedName("description")
    @Expose
    val description: String? = null

    @SerializedName("group")
    @Expose
    val group: GroupGson? = null

    @SerializedName("is_favorited")
    @Expose
    val isFavorited: Boolean? = null

    @SerializedName("is_liked")
    @Expose
    val isLiked: Boolean? = null

    @SerializedName("location_id")
    @Expose
    val locationId: Long? = null

    @SerializedName("location_name")
    @Expose
    val locationName: String? = null

    @SerializedName("location")
    @Expose
    val location: LocationGson? = null

    @SerializedName("tag")
    @Expose
    val tag: TagGson? = null

    @SerializedName("user")
    @Expose
    val user: User? = null

    /**
     * Kept as the raw JSON string, while PublicationGson parses the same key into a Date.
     */
    @SerializedName("valid_till_date")
    @Expose
    val validTillDate: String? = null

    @SerializedName("is_active")
    @Expose
    val isActive: Boolean? = null

    @SerializedName("more_inquiries_with_same_tag")
    @Expose
    val moreInquiriesWithSameTag: Boolean? = null

    @SerializedName("sharing_link")
    @Expose
    val sharingLink: String? = null

    /**
     * Stays an empty list rather than null when the JSON has no comments key.
     */
    @SerializedName("comments")
    val comments: List<CommentResponseGson> = emptyList()
}
