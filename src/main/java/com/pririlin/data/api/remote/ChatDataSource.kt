/*
 * Declares two Rx streams of ChatMessage: one scoped to a chat id, one unscoped.
 */
package com.pririlin.data.api.remote

import com.pririlin.data.domain.model.ChatMessage
import io.reactivex.Observable

interface ChatDataSource {
    fun getNotifications(chatId: Long): Observable<ChatMessage>
    fun observeNotifications(): Observable<ChatMessage>
}
