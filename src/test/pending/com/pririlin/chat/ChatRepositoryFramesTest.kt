package com.pririlin.chat

import com.google.gson.Gson
import com.pririlin.data.api.SessionStore
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A4/F8: only new_message frames with string data for the subscribed channel reach ChatRepository's subscribers. */
@RunWith(RobolectricTestRunner::class)
class ChatRepositoryFramesTest {

    private val ws = object : WebSocket {
        override fun request() = Request.Builder().url("http://localhost/").build()
        override fun queueSize() = 0L
        override fun send(text: String) = true
        override fun send(bytes: ByteString) = true
        override fun close(code: Int, reason: String?) = true
        override fun cancel() {}
    }

    @Test
    fun onlyNewMessagesWithStringDataForTheChannelReachSubscribers() {
        val listener = MessageSocketListener()
        val store = object : SessionStore {
            override var token = "t"
            override fun savePreference(jwtToken: String) {}
            override fun loadPreference() = token
        }
        val repo = ChatRepository(SocketManagerImpl(OkHttpClient(), WebSocketClient, store, listener, listener), Gson())
        val observer = repo.getNotifications(42).test()
        val id = "{\\\"id\\\":42,\\\"channel\\\":\\\"ConversationChannel\\\"}"
        val msg = "{\\\"id\\\":7,\\\"text\\\":\\\"hi\\\",\\\"created_at\\\":\\\"2020-01-01T12:00:00Z\\\",\\\"read\\\":false,\\\"user\\\":{\\\"id\\\":3,\\\"name\\\":\\\"Ann\\\"}}"
        listener.onMessage(ws, """{"identifier":"$id","message":{"type":"new_message","data":"$msg"}}""")
        listener.onMessage(ws, """{"identifier":"$id","message":{"type":"read","data":"$msg"}}""")
        listener.onMessage(ws, """{"type":"ping","message":1}""")
        listener.onMessage(ws, """{"identifier":"$id","message":{"type":"new_message","data":{"id":8}}}""")
        listener.onMessage(ws, """{"identifier":"{\"id\":43,\"channel\":\"ConversationChannel\"}","message":{"type":"new_message","data":"$msg"}}""")
        assertEquals(listOf(7L), observer.values().map { it.id })
        assertEquals("Ann", observer.values()[0].user.title)
    }
}
