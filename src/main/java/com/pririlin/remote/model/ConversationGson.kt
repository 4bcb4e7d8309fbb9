/*
 * Gson model of one conversation: its id, last message, sender and receiver, and message and
 * unread counts. Because every parameter has a default, missing counts become 0 and missing
 * objects null.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class ConversationGson(
        @SerializedName("id")
        val id: Long = 0,

        @SerializedName("last_message")
        val lastMessage: MessageGson? = null,

        @SerializedName("messages_count")
        val messagesCount: Int = 0,

        @SerializedName("unread_messages_count")
        val unreadMessagesCount: Int = 0,

        @SerializedName("receiver")
        val receiver: UserGson? = null,

        @SerializedName("sender")
        val sender: UserGson? = null
)
