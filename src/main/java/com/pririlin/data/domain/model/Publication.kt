/*
 * Immutable post model whose update methods return modified copies and leave the receiver
 * unchanged.
 */
package com.pririlin.data.domain.model

import java.util.Date
import kotlin.math.max

data class Publication(
    val id: Long,
    val attachments: MutableList<Attachment>,
    val commentsCount: Int?,
    val comments: MutableList<Comment>,
    val createdAt: Date,
    val description: String?,
    val isActive: Boolean,
    val isLiked: Boolean,
    val isFavorited: Boolean,
    val latitude: Double?,
    val longitude: Double?,
    val likesCount: Int,
    val locationId: Int,
    val locationName: String,
    val morePostsWithSameTag: Boolean,
    val sharingLink: String,
    val tag: Tag,
    val user: CommentAuthor,
    val validTillDate: Date?
) {
    /**
     * Flips the like state and moves the count to match, never below zero.
     */
    fun toggleLiked(): Publication {
        // The condition reads the old isLiked, so an unliked post with 5 likes becomes 6, and a
        // liked post with 0 stays at 0.
        return copy ( isLiked = !isLiked, likesCount = max(0, if (isLiked) likesCount - 1 else likesCount + 1) )
    }

    fun toggleFavorited(): Publication {
        return copy ( isFavorited = !isFavorited )
    }

    /**
     * Replaces only commentsCount and leaves the comments list as it is.
     */
    fun withCommentsCount(commentsCount: Int): Publication {
        return copy ( commentsCount = commentsCount)
    }

}
