/*
 * Carries one inquiry as Gson reads it from JSON or writes it back, with its author, groups, tag,
 * comments, attachments, location and dates nested as other model types. Every field is nullable
 * and defaults to null, so a key missing from the JSON leaves its field null.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class InquiryGson (
        @SerializedName("id")
        @Expose
        var id: Long? = null,
        @SerializedName("attachments")
        var attachments: List<AttachmentGson>? = null,
        @SerializedName("description")
        @Expose
        var description: String? = null,
        @SerializedName("groups")
        @Expose
        var groups: List<GroupGson>? = null,
        @SerializedName("tag")
        @Expose
        var tag: TagGson? = null,
        @SerializedName("is_favorited")
        @Expose
        var isFavorited: Boolean? = null,
        @SerializedName("is_liked")
        @Expose
        var isLiked: Boolean? = null,
        @SerializedName("is_initial")
        @Expose
        var isInitial: Boolean? = null,
        @SerializedName("is_proposed")
        @Expose
        var isProposed: Boolean? = null,
        @SerializedName("location_name")
        @Expose
        var locationName: String? = null,
        @SerializedName("lat")
        @Expose
        var lat: Double? = null,
        @SerializedName("lon")
        @Expose
        var lon: Double? = null,
        @SerializedName("user")
        @Expose
        var user: UserGson2? = null,
        @SerializedName("comments")
        @Expose
        var comments: List<CommentResponseGson>? = null,
        @SerializedName("sharing_link")
        @Expose
        var sharingLink: String? = null,
        @SerializedName("valid_till_date")
        @Expose
        var validTillDate: Date? = null,
        @SerializedName("created_at")
        @Expose
        var createdAt: Date? = null
)
