/*
 * Runs the conversations list against the backend with two users: Bob messages Ann, and Ann's app
 * opens ConversationActivity, whose list must show Bob and his text. The test waits for the
 * socket's confirm_subscription frame before Bob's second message, which must then appear without
 * a reload. Tapping the first row opens ChatFragment titled Bob, after which the backend must
 * report zero unread messages for Ann.
 */
package com.pririlin.ui.conversation

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.chat.SocketEventSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.socket.WebSocketEvent
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.chat.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** F7: the conversations list shows a conversation with its sender and last message, refreshes when a new message comes, and opens the chat, which reads it. */
@RunWith(RobolectricTestRunner::class)
class F7ConversationsListTest {

    @Test
    fun listRefreshesAndOpensTheChat() {
        val bob = AppUser("Bob")
        val ann = AppUser("Ann").signInApp()
        // test() records frames only from this point on, so it must come before login(), or the
        // confirmation could pass unseen.
        val subscribed = GlobalContext.get().koin.get<SocketEventSource>().events.filter { it is WebSocketEvent.Message && "confirm_subscription" in it.text }.test()
        GlobalContext.get().koin.get<UserPushesAuthRepository>().login().blockingAwait()
        // Bob asks for conversations with Ann's id, and the first entry's id is used for both
        // posts.
        val conversation = bob.call("GET", "api/v1/conversations?user_id=${ann.id}").getAsJsonArray("conversations")[0].asJsonObject["id"].asLong
        bob.call("POST", "api/v1/conversations/$conversation/messages", """{"text":"Hi Ann"}""")

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, Intent(app, ConversationActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvConversations)!!
        awaitMain { StandIn.texts(list).containsAll(listOf("Bob", "Hi Ann")) }
        assertEquals(app.getString(R.string.conversation_title), activity.supportActionBar!!.title)

        // A message posted before the subscription is confirmed could arrive before the socket
        // listens, and the list would not refresh.
        awaitMain { subscribed.valueCount() > 0 } // the chat socket listens
        bob.call("POST", "api/v1/conversations/$conversation/messages", """{"text":"Are you there?"}""")
        awaitMain { "Are you there?" in StandIn.texts(list) }
        println("F7 list: " + StandIn.texts(list))

        list.getChildAt(0).performClick()
        awaitMain { activity.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is ChatFragment && activity.supportActionBar!!.title == "Bob" }
        // Opening the chat is expected to mark the messages read on the server; awaitMain polls
        // until the count reaches 0.
        awaitMain { ann.call("GET", "api/v1/unread_messages")["unread_messages_count"].asInt == 0 }
    }
}
