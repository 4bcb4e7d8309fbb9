/*
 * Query between sender and receiver, with message counts and optional last message.
 */
package com.pririlin.data.domain.model

data class Query(
    val id: Long,
    val lastMessage: ChatMessage?,
    val messagesCount: Int,
    val unreadMessagesCount: Int,
    val receiver: UserInfo,
    val sender: UserInfo
)
