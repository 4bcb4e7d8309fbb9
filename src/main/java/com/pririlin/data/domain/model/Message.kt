/*
 * A chat message with its text, creation time, read flag and user.
 */
package com.pririlin.data.domain.model

import java.util.Date

data class ChatMessage(
    val id: Long,
    val text: String,
    val createdAt: Date,
    val isRead: Boolean,

    val user: UserInfo,
)
