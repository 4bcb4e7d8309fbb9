package com.pririlin.data.repository

import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import io.reactivex.Observable
import io.reactivex.Single

interface AuthDataSource {
  fun observeConversations(): Observable<Query>
  fun getConversations(page: Int, perPage: Int): Single<List<Query>>
  fun getConversation(id: Long): Single<Query>
  /**
   * Pages ChatMessage values for one user, unlike getConversations which pages Query.
   */
  fun getMessages(userId: Long, page: Int, perPage: Int): Single<List<ChatMessage>>
  /**
   * The message is sent as text to the user's conversation.
   */
  fun sendMessage(userId: Long, text: String): Single<ChatMessage>

  fun getUnreadMessagesCount(): Single<Int>
  fun observeMessages(userId: Long): Observable<ChatMessage>
}
