/*
 * Gson target for one publication, the post counterpart of Inquiry, adding coordinates and a
 * parsed valid-till date. Every parameter has a default, so Kotlin emits a no-argument
 * constructor, and keys the JSON omits stay null.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * group is private, so only code inside this class can read it. Gson still fills it, and equals,
 * hashCode and toString still use it. locationId is an Int, so a JSON number beyond 32 bits makes
 * Gson fail the whole parse.
 */
data class PublicationGson(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("attachments")
    val attachments: List<AttachmentGson>? = null,

    @SerializedName("comments_count")
    val commentsCount: Int? = null,

    @SerializedName("comments")
    val comments: List<CommentResponseGson>? = null,

    @SerializedName("created_at")
    val createdAt: Date? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("group")
    private val group: GroupGson? = null,

    @SerializedName("is_active")
    val isActive: Boolean? = null,

    @SerializedName("is_liked")
    val isLiked: Boolean? = null,

    @SerializedName("is_favorited")
    val isFavorited: Boolean? = null,

    @SerializedName("lat")
    val latitude: Double? = null,

    @SerializedName("lon")
    val longitude: Double? = null,

    @SerializedName("likes_count")
    val likesCount: Int? = null,

    @SerializedName("location_id")
    val locationId: Int? = null,

    @SerializedName("location_name")
    val locationName: String? = null,

    @SerializedName("more_posts_with_same_tag")
    val morePostsWithSameTag: Boolean? = null,

    @SerializedName("sharing_link")
    val sharingLink: String? = null,

    @SerializedName("tag")
    val tag: TagGson? = null,

    @SerializedName("user")
    val user: UserGson2? = null,

    @SerializedName("valid_till_date")
    val validTillDate: Date? = null
)
