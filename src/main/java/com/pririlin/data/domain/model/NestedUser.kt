/*
 * Minimal data for a comment's author: id, name and optional avatar.
 */
package com.pririlin.data.domain.model

data class CommentAuthor(
    val id: Long,
    val name: String,
    val avatar: String?,
)
