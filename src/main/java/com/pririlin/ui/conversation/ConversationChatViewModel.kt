/*
 * Contract for reacting when a conversation between two users is opened.
 */
package com.pririlin.ui.conversation

interface ConversationChatViewModel {
    fun onConversationOpened(userId: Long, currentUserId: Long)
}
