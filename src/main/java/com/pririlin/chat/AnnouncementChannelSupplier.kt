/*
 * Supplies the fixed channel identifier, with no id, that observeNotifications subscribes to.
 */
package com.pririlin.chat

import com.pririlin.model.EventIdentifierSocket as ChannelIdentifier
import java.util.concurrent.Callable

object AnnouncementChannelSupplier : Callable<ChannelIdentifier> {

    override fun call(): ChannelIdentifier {
        return ChannelIdentifier(null,"AnnouncementChannel")
    }
}
