/*
 * Parsed push fields; a nullable field is null when its payload key is missing or cannot be
 * parsed.
 */
package com.pririlin.pushes

data class QueriesPush(
    val type: String,
    val userName: String?,
    val userId: Long?,
    val unreadCount: Int?,
    val systemTitle: String?,
    val systemMessage: String?,
    val inquiryId: Long?,
    val tagName: String?
)
