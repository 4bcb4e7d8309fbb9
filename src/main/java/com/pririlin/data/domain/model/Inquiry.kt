/*
 * Bundles an item's description, attachments, groups, tag, state flags, location, author,
 * comments, sharing link and dates.
 */
package com.pririlin.data.domain.model

import java.util.Date

data class ActionResult(
    val id: Long,
    val attachments: List<Attachment>,
    val description: String,
    val groups: List<Group2>,
    val tag: Tag,
    val isFavorited: Boolean,
    val isLiked: Boolean,
    val isInitial: Boolean,
    val isProposed: Boolean,
    val locationName: String,
    val latitude: Double?,
    val longitude: Double?,
    val user: CommentAuthor,
    val comments: List<Comment>,
    val sharingLink: String,
    val validTillDate: Date,
    val createdAt: Date
)
