/*
 * Three nullable ids (own, inquiry, user), each defaulting to null.
 */
package com.pririlin.data.domain.model

data class CommentResult(
    val id: Long? = null,
    val inquiryId: Long? = null,
    val userId: Long? = null,
)
