/*
 * Display state of one inquiry, gathering its author, tag, groups, attachments, comments, location
 * and dates. Only isProposed is a var, which lets FeedEntry.applyTo update it in place; every
 * other field changes only through copy.
 */
package com.pririlin.subscription

import com.pririlin.data.domain.model.Attachment
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Group2 as InquiryGroup
import com.pririlin.data.domain.model.Tag
import java.util.Date

data class InquiryUI(
    val isOwner: Boolean,
    val id: Long,
    val attachments: List<Attachment>,
    val description: String,
    val groups: List<InquiryGroup>,
    val tag: Tag,
    private val isFavorited: Boolean,
    private val isLiked: Boolean,
    val isInitial: Boolean,
    var isProposed: Boolean,
    val locationName: String,
    private val latitude: Double?,
    private val longitude: Double?,
    val user: CommentAuthor,
    private val comments: List<Comment>,
    val sharingLink: String,
    val validTillDate: Date,
    val createdAt: Date,
)
