/*
 * Keeps only channel messages that carry a body and whose identifier equals the one given at
 * construction.
 */
package com.pririlin.chat

import com.pririlin.model.EventIdentifierSocket as ChannelIdentifier
import com.pririlin.model.ChannelMessage
import io.reactivex.functions.Predicate

class ChannelMatchFilter(private val identifier: ChannelIdentifier) : Predicate<ChannelMessage> {
    override fun test(it: ChannelMessage): Boolean {
        // Frames from other channels on the shared socket are dropped here.
        return it.message != null && it.identifier == identifier
    }

}
