package com.pririlin.chat

import com.pririlin.chat.model.ChannelIdentifier
import com.pririlin.chat.model.ChannelMessage
import io.reactivex.functions.Predicate

class ChannelMatchFilter(private val identifier: ChannelIdentifier) : Predicate<ChannelMessage> {
    override fun test(it: ChannelMessage): Boolean {
        // Compares the decoded identifier against the requested one, so frames for other channels
        // are dropped.
        return it.message != null && it.channel == identifier
    }

}
