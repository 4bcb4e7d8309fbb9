package com.pririlin.data.api

import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import io.reactivex.Single

interface ItemApi {
    fun fetchUnreadMessagesCount() : Single<Int>
    /**
     * A user's messages are paged as ChatMessage items, unlike the conversations page fetch below,
     * which emits Query.
     */
    fun fetchMessages(userId: Long, page: Int, perPage: Int) : Single<List<ChatMessage>>
    fun fetchConversations(page: Int, perPage: Int) : Single<List<Query>>
    fun fetchUserConversations(userId: Long) : Single<List<Query>>
    fun sendMessage(userId: Long, text: String) : Single<ChatMessage>
}
