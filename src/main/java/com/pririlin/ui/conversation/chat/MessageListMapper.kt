/*
 * Converts a list of ChatMessage into MessageUI items through ChatMapper and returns them in
 * ascending getCreatedAt order.
 */
package com.pririlin.ui.conversation.chat

import com.pririlin.conversation.ui.MessageUI
import com.pririlin.data.domain.model.ChatMessage
import io.reactivex.functions.Function

/**
 * Conversation messages list mapper.
 */
object MessageListMapper : Function<List<ChatMessage>, List<MessageUI>> {
    override fun apply(messagesList: List<ChatMessage>): List<MessageUI> {
        return messagesList.map {
            com.pririlin.conversation.ui.ChatMapper.toMessageUI(it)
        }.sortedBy {
            // sortedBy is stable, so messages with equal timestamps keep their input order.
            it.getCreatedAt()
        }
    }
}
