/*
 * Fetches conversations, their messages and the unread count, and sends messages, through
 * RemoteApi on the io scheduler. Each reply is mapped to domain values with RemoteMapper.
 */
package com.pririlin.remote

import com.pririlin.data.api.ItemApi
import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.GetConversationsResponseGson
import com.pririlin.remote.model.MessageGson
import com.pririlin.remote.model.MessageRequestGson
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Conversations and their messages from the server.
 */
class MessageRemoteSource(private val securedService: RemoteApi) : ItemApi {

    /**
     * A missing count in the reply reads as 0.
     */
    override fun fetchUnreadMessagesCount(): Single<Int> =
        securedService.fetchUnreadMessages()
            .map { it.unreadMessagesCount ?: 0 }
            .subscribeOn(Schedulers.io())

    override fun fetchMessages(userId: Long, page: Int, perPage: Int): Single<List<ChatMessage>> =
        securedService.fetchConversationMessages(userId, page, perPage)
            .map { response -> response.messages.orEmpty().map(RemoteMapper::mapMessage) }
            .subscribeOn(Schedulers.io())

    /**
     * Conversations map to Query values through RemoteMapper.mapFeatured, with paging sent as page
     * and per_page. fetchUserConversations uses the same endpoint with only user_id, so it sends
     * no paging.
     */
    override fun fetchConversations(page: Int, perPage: Int): Single<List<Query>> =
        securedService.fetchConversations(mapOf("page" to page, "per_page" to perPage))
            .map(::toConversations)
            .subscribeOn(Schedulers.io())

    /**
     * The conversations held with the given user.
     */
    override fun fetchUserConversations(userId: Long): Single<List<Query>> =
        securedService.fetchConversations(mapOf("user_id" to userId))
            .map(::toConversations)
            .subscribeOn(Schedulers.io())

    /**
     * If the reply carries no message, an empty MessageGson is mapped instead, so the result is a
     * ChatMessage with empty text and an epoch date rather than an error.
     */
    override fun sendMessage(userId: Long, text: String): Single<ChatMessage> =
        securedService.sendMessage(userId, MessageRequestGson(text))
            .map { RemoteMapper.mapMessage(it.message ?: MessageGson()) }
            .subscribeOn(Schedulers.io())

    /**
     * A reply without a conversations list gives an empty list.
     */
    private fun toConversations(response: GetConversationsResponseGson): List<Query> =
        response.conversations.orEmpty().map(RemoteMapper::mapFeatured)
}
