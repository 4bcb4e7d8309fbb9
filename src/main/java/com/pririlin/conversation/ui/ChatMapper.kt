/*
 * Converts domain users and chat messages into the ChatKit model classes, turning numeric ids into
 * strings.
 */
package com.pririlin.conversation.ui

import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.UserInfo

object ChatMapper {

    /**
     * The subtitle is used as the avatar, and a null subtitle is replaced by a fixed placeholder
     * string.
     */
    fun toChatUserUI(user: UserInfo) = ChatUserUI(
            id = user.id.toString()
            ,name = user.title
            ,avatar = user.subtitle ?: "ChatImageLoader.EMPTY_CHAT_USER_AVATAR"
    )

    /**
     * The sender goes through toChatUserUI, so the same avatar fallback applies.
     */
    fun toMessageUI(message: ChatMessage) = MessageUI(
        id = message.id.toString()
        ,createdAt = message.createdAt
        ,user = toChatUserUI(message.user)
        ,messageText = message.text
    )

}
