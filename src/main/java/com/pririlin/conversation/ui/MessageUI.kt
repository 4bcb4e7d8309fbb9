/*
 * Adapts one chat message to ChatKit's IMessage, with each getter returning its constructor value
 * unchanged. ChatMapper.toMessageUI builds it from a ChatMessage after converting the sender to an
 * IUser.
 */
package com.pririlin.conversation.ui

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import java.util.Date

class MessageUI(
    private val id: String,
    private val createdAt: Date,
    private val user: IUser,
    private val messageText: String
) : IMessage {
    override fun getId(): String {
        return id
    }

    override fun getCreatedAt(): Date {
        return createdAt
    }

    override fun getUser(): IUser {
        return user
    }

    override fun getText(): String {
        return messageText
    }
}
