package com.pririlin.chat

import com.google.gson.Gson
import com.pririlin.model.EventIdentifierSocket as ChannelIdentifier
import com.pririlin.model.ChannelMessage
import com.pririlin.model.MessageBody
import com.pririlin.model.command.SubscribeCommand
import com.pririlin.data.api.remote.ChatDataSource
import com.pririlin.data.model.notice.SocketRequest
import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.repository2.SocketManager
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class ChatRepository(private val socketManager: SocketManager,
                     private val gson: Gson) : ChatDataSource {

    /**
     * Each call sends its own subscribe frame, then streams every raw socket frame, keeping only
     * new messages for this conversation.
     */
    override fun getNotifications(id: Long): Observable<ChatMessage> {
        return Single.fromCallable { ChannelIdentifier(id, "ConversationChannel") }
            .flatMapObservable { identifier ->
                val subscribeString = gson.toJson(identifier)
                // The identifier is sent as a JSON string inside the command, not as a nested
                // object.
                val cmd = SubscribeCommand("subscribe", subscribeString)
                // Built up front so the dispose hook reuses the same identifier string the
                // subscribe used.
                val unsubscribeCmd = SubscribeCommand("unsubscribe", subscribeString)
                val cmdString = gson.toJson(cmd)
                socketManager.sendRequest(SocketRequest.SubscribeRequest(subscribeString, cmdString))
                    .andThen(socketManager.get())
                    // leave the channel once the stream is disposed
                    .doOnDispose {
                        // Fire-and-forget: errors are swallowed so a failed unsubscribe cannot
                        // surface after the stream is gone.
                        socketManager.sendRequest(
                            SocketRequest.UnsubscribeRequest(
                                subscribeString,
                                gson.toJson(unsubscribeCmd)
                            )
                        )
                            .onErrorComplete()
                            .subscribe()
                    }
                    .flatMapMaybe { listenToChannel(it, identifier) }
            }
    }

    /**
     * A frame that fails to parse or map is logged and dropped, so one bad frame never ends the
     * subscription.
     */
    private fun listenToChannel(it: String, identifier: ChannelIdentifier): Maybe<ChatMessage> {
        return Maybe.fromCallable { ChatResponseParser(gson).parseResponse(it) }
            .filter(NewMessageFilter)
            .map {
                // Both fields hold JSON text and are decoded a second time; a null message data
                // yields a null body.
                ChannelMessage(gson.fromJson(it.identifier, ChannelIdentifier::class.java), gson.fromJson(it.message?.data, MessageBody::class.java))
            }
            .filter(ChannelMatchFilter(identifier))
            .map(ChatMessageMapper)
            .doOnError(ErrorLogger)
            .onErrorComplete()
    }

    /**
     * Unlike conversations, no unsubscribe is sent when this stream is disposed.
     */
    override fun observeNotifications(): Observable<ChatMessage> {
        return Single
            .fromCallable(AnnouncementChannelSupplier)
            .flatMapObservable { identifier ->
                val subscribeString = gson.toJson(identifier)
                val cmd = SubscribeCommand("subscribe", subscribeString)
                socketManager.sendRequest(SocketRequest.SubscribeRequest(subscribeString, gson.toJson(cmd)))
                    .andThen(socketManager.get())
                    .flatMapMaybe { listenToChannel(it, identifier) }
            }
    }
}
