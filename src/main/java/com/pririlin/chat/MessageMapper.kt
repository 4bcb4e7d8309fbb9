package com.pririlin.chat

import com.pririlin.model.MessageBody
import com.pririlin.chat.remote.ThreadBody
import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.data.model.chat.ThreadUserInfo
import com.pririlin.data.model.chat.UserInfo

object MessageMapper {

    /**
     * Throws if the body or any required field is null. A missing user gives a user with every field null.
     */
    fun toMessage(message: MessageBody?): ChatMessage {
        if (message == null) throw RuntimeException("Remote MessageSocket can't be null")
        if (message.id == null) throw RuntimeException("Remote MessageSocket ID can't be null")
        if (message.text == null) throw RuntimeException("Remote MessageSocket TEXT can't be null. ID = ${message.id}")
        if (message.read == null) throw RuntimeException("Remote MessageSocket IS_READ can't be null. ID = ${message.id}")
        if (message.createdAt == null) throw RuntimeException("Remote MessageSocket CREATED_AT can't be null. ID = ${message.id}")

        return ChatMessage(
                id = message.id,
                text = message.text,
                isRead = message.read,
                createdAt = message.createdAt,
                user = RemoteMapper.mapUserInfo(message.user)
        )
    }

    fun toThread(thread: ThreadBody?): UserInfo {
        // A null thread gives UserInfo.empty() instead of an error.
        return if (thread != null) {
            val opponent = thread.opponent
            ThreadUserInfo(
                    id = thread.id,
                    opponentId = thread.opponentId,
                    opponentName = thread.opponentName,
                    opponentAvatar = opponent?.avatar,
                    unreadCount = 0,
                    className = null,
                    position = thread.position.intToString(),
                    city = thread.city.intToString(),
                    subscribedCount = "0"
            )
        } else UserInfo.empty()
    }

    /**
     * Null becomes an empty string; 42 becomes "42".
     */
    private fun Int?.intToString() = this?.toString().orEmpty()

}
