/*
 * Converts one ChatMessage into a MessageUI by delegating to ChatMapper; used for the reply to a
 * sent message.
 */
package com.pririlin.ui.conversation.chat

import com.pririlin.conversation.ui.MessageUI
import com.pririlin.data.domain.model.ChatMessage
import io.reactivex.functions.Function

/**
 * Chat message mapper.
 */
object MessageConverter : Function<ChatMessage, MessageUI> {
    override fun apply(message: ChatMessage): MessageUI {
        return com.pririlin.conversation.ui.ChatMapper.toMessageUI(message)
    }
}
