/*
 * Converts a channel message to a domain chat message by passing only its body to
 * MessageMapper.toMessage.
 */
package com.pririlin.chat

import com.pririlin.model.ChannelMessage
import com.pririlin.data.domain.model.ChatMessage
import io.reactivex.functions.Function

object ChatMessageMapper : Function<ChannelMessage, ChatMessage> {

    override fun apply(it: ChannelMessage): ChatMessage {
        return MessageMapper.toMessage(it.message)
    }

}
