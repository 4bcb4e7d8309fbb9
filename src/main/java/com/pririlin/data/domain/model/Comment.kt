/*
 * A comment tied to a commentable id and type, holding nested comments in a reassignable, nullable
 * list.
 */
package com.pririlin.data.domain.model

data class Comment(
    val id: Long,
    val text: String,
    val likesCount: Long,
    val user: CommentAuthor,
    val attachments: List<Attachment>?,
    var comments: List<Comment>?,
    val commentableId: Long,
    val commentableType: String?
)
