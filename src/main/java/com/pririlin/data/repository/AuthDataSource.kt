package com.pririlin.data.repository

import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import io.reactivex.Observable
import io.reactivex.Single

interface AuthDataSource {
  fun observeItems(): Observable<Query>
  fun getItems(offset: Int, limit: Int): Single<List<Query>>
  fun getItem(id: Long): Single<Query>
  /**
   * Pages ChatMessage values for one user, unlike getItems which pages Query.
   */
  fun getItemsPage(userId: Long, offset: Int, limit: Int): Single<List<ChatMessage>>
  /**
   * Message ids are strings; item ids are Long.
   */
  fun searchItem(userId: Long, id: String): Single<ChatMessage>

  fun getItemCount(): Single<Int>
  fun observeItem(userId: Long): Observable<ChatMessage>
}
