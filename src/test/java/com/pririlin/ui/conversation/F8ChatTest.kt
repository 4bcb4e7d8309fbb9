package com.pririlin.ui.conversation

import androidx.lifecycle.Observer
import backend.Backend
import com.pririlin.conversation.ui.MessageUI
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.ui.conversation.chat.ConversationMessageMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F8: a chat shows the other user and the latest page, the next older page when the list asks, and a sent message. */
@RunWith(RobolectricTestRunner::class)
class F8ChatTest {
    private val backend = Backend.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun historyOlderPageAndSend() {
        val ann = ChatUser(backend, "Ann")
        val bob = ChatUser(backend, "Bob")
        val conversation = ann.conversations.getItem(bob.id).blockingGet()
        repeat(25) { ann.conversations.searchItem(conversation.id, "m$it").blockingGet() }

        val chat = ConversationMessageMapper(silent(), ann.id, bob.conversations)
        val owner = ResumedOwner()
        var other: UserInfo? = null
        val older = mutableListOf<List<String>>()
        var sent: MessageUI? = null
        chat.observeConversation(owner, Observer { other = it })
        chat.observeOlderMessages(owner, Observer { page -> older.add(page.map { it.getText() }) })
        chat.observeSentMessage(owner, Observer { sent = it })
        awaitMain { older.size == 1 }
        assertEquals("Ann", other?.title)
        assertEquals((5..24).map { "m$it" }.toSet(), older[0].toSet())

        chat.selectFilter(1)
        awaitMain { older.size == 2 }
        assertEquals((0..4).map { "m$it" }.toSet(), older[1].toSet())

        chat.messageText.value = "Hello Ann"
        chat.sendMessage()
        awaitMain { sent != null && chat.messageText.value == "" }
        assertEquals("Hello Ann", sent!!.getText())
        assertEquals("Hello Ann", ann.conversations.getItem(bob.id).blockingGet().lastMessage?.text)
    }
}
