package com.pririlin.ui.conversation

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import backend.Backend
import com.pririlin.conversation.ui.ConversationWrapperUI
import com.pririlin.ui.conversation.list.ConversationDataSource
import com.pririlin.ui.notifications.NotificationsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F7: a new conversation shows in the list with its last message and unread count; the main screen's badge counts it. */
@RunWith(RobolectricTestRunner::class)
class F7ConversationsListTest {
    private val backend = Backend.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun newMessageShowsInTheListAndOnTheBadge() {
        val ann = ChatUser(backend, "Ann")
        val bob = ChatUser(backend, "Bob")
        val conversation = ann.conversations.getItem(bob.id).blockingGet()
        ann.conversations.searchItem(conversation.id, "Hi Bob").blockingGet()

        var shown: PagedList<ConversationWrapperUI>? = null
        ConversationDataSource(silent(), bob.conversations, silent()).observeConversations(ResumedOwner(), Observer { shown = it })
        awaitMain { shown?.size == 1 }
        val row = shown!!.single().conversation
        assertEquals("Hi Bob", row.lastMessage?.text)
        assertEquals(1, row.unreadMessagesCount)
        assertEquals(ann.id, row.sender.id)

        val badge = NotificationsViewModel(bob.conversations)
        badge.checkForNotificationsIfNeeded()
        awaitMain { badge.unseenNotifications.value == 1 }
    }
}
