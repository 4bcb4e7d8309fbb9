/*
 * A notification from a sender that may link to a post or an inquiry.
 */
package com.pririlin.data.domain.model

import com.pririlin.data.model.ProposalStatus
import java.util.Date

data class Notification(
    val id: Long,
    val text: String?,
    val type: String,
    val proposalStatus: ProposalStatus?,
    val notifiableId: Long,
    val createdAt: Date,
    val inquiryId: Long?,
    val postId: Long?,
    val sender: UserInfo,
    val tag: Tag?,
) {
    /**
     * The three post-related types return postId; any other type, unknown ones included, returns
     * inquiryId, and either may be null.
     */
    fun getTargetId(): Long? = when (type) {
        "post_like" -> postId
        "comment_post_like" -> postId
        "post_commented" -> postId
        else -> inquiryId
    }
}
