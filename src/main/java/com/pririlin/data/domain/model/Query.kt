/*
 * Mutable inquiry model that can be filled in field by field, since most properties default to
 * null or an empty list.
 */
package com.pririlin.data.domain.model

import java.util.Date

/**
 * Only moreInquiriesWithSameTag, latitude and longitude have no defaults, so every constructor
 * call must pass them; validTillDate is kept as a String.
 */
data class Query2(
    var id: Long? = null,
    var attachments: MutableList<Attachment>? = null,
    var comments: List<Comment> = emptyList(),
    var createdAt: Date? = null,
    var description: String? = null,
    var commentsCount: Int? = null,
    var rating: Int? = null,
    var likesCount: Int? = null,
    var group: Group2? = null,
    var isFavorited: Boolean? = null,
    var isLiked: Boolean? = null,
    var location: City? = null,
    var tag: Tag? = null,
    var user: Author? = null,
    var validTillDate: String? = null,
    var isActive: Boolean? = null,
    val moreInquiriesWithSameTag: Boolean,
    val latitude: Double?,
    val longitude: Double?,
    var sharingLink: String? = null
)
