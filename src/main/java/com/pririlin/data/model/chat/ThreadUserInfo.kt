/*
 * Adapts a chat thread's other participant to UserInfo: title reads opponentName, subtitle reads
 * the position text, and location is always null, so the city string never reaches UserInfo
 * readers.
 */
package com.pririlin.data.model.chat

import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.UserInfo

/** The other participant of a chat thread, shown by name. */
class ThreadUserInfo(
        override val id: Long?,
        val opponentId: Long?,
        val opponentName: String?,
        val opponentAvatar: String?,
        val unreadCount: Int,
        val className: String?,
        val position: String,
        val city: String,
        val subscribedCount: String) : UserInfo {
    override val title: String? get() = opponentName
    override val subtitle: String? get() = position
    override val location: City? get() = null
}
