/*
 * Exposes chat conversations and messages from a remote API and a socket notification stream.
 * observeConversations turns each socket notification into the sender's first conversation. The
 * other methods each pass through one remote or socket call.
 */
package com.pririlin.data

import com.pririlin.data.api.ItemApi
import com.pririlin.data.api.remote.ChatDataSource
import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import com.pririlin.data.repository.AuthDataSource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class ConversationsRepositoryImpl(
    private val remoteDataSource: ItemApi,
    private val remoteSocketDataSource: ChatDataSource
) : AuthDataSource {
    // Resolves the conversation of each incoming message; failures are skipped.
    override fun observeConversations(): Observable<Query> {
        return remoteSocketDataSource.observeNotifications().flatMapMaybe(Function { message ->
            (message.user.id?.let {
                remoteDataSource.fetchUserConversations(it)
                    .filter(Predicate { !it.isNullOrEmpty() })
                    .map(Function { it.first() })
            } ?: Maybe.empty()).onErrorComplete()
        })
    }

    override fun getConversation(id: Long): Single<Query> {
        // An empty or null list becomes a RuntimeException error rather than a success, so callers
        // get either a conversation or an error.
        return remoteDataSource.fetchUserConversations(id).flatMap(Function { 
            if (it.isNullOrEmpty()) {
                Single.error(
                    RuntimeException("You can't create conversation")
                )
            } else {
                Single.just(it.first())
            }
        })
    }

    override fun getConversations(
        page: Int,
        perPage: Int
    ): Single<List<Query>> {
        return remoteDataSource.fetchConversations(page, perPage)
    }

    override fun getMessages(
        id: Long, page: Int, perPage: Int
    ): Single<List<ChatMessage>> {
        return remoteDataSource.fetchMessages(id, page, perPage)
    }

    override fun sendMessage(id: Long, message: String): Single<ChatMessage> {
        return remoteDataSource.sendMessage(id, message)
    }

    override fun getUnreadMessagesCount(): Single<Int> {
        return remoteDataSource.fetchUnreadMessagesCount()
    }

    /**
     * Unlike observeConversations, errors from this socket stream are not suppressed here.
     */
    override fun observeMessages(id: Long): Observable<ChatMessage> {
        return remoteSocketDataSource.getNotifications(id)
    }
}
