/*
 * Opens ConversationActivity with Bob's id as the receiver extra, so it shows ChatFragment
 * directly, after Bob has posted three messages to his conversation with Ann. The frames recorder
 * maps every socket event to its text, or an empty string for events that are not messages. The
 * test uses it to wait for the subscription confirmation and for the sent text to come back over
 * the socket. The final count makes sure the sent message and its socket echo are not both listed.
 */
package com.pririlin.ui.conversation

import android.content.Intent
import android.os.Looper
import com.pririlin.R
import com.pririlin.chat.SocketEventSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.socket.WebSocketEvent
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.chat.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext

/** F8: the chat opened for a user (as a comment's or a profile's "message" action opens it) shows them and the history; a sent message shows once (the socket echoes it back with its id) and reaches them. Live messages: chat/A4ChatSocketTest. */
@RunWith(RobolectricTestRunner::class)
class F8ChatTest {

    @Test
    fun historyAndSend() {
        val bob = AppUser("Bob")
        val ann = AppUser("Ann").signInApp()
        GlobalContext.get().koin.get<UserPushesAuthRepository>().login().blockingAwait() // the chat socket opens, as the app's start opens it
        // Recording starts after login, so the frames of the opened socket are seen.
        val frames = GlobalContext.get().koin.get<SocketEventSource>().events.map { (it as? WebSocketEvent.Message)?.text.orEmpty() }.test()
        val conversation = bob.call("GET", "api/v1/conversations?user_id=${ann.id}").getAsJsonArray("conversations")[0].asJsonObject["id"].asLong
        // Posts "Message 0" to "Message 2" in that order.
        repeat(3) { bob.call("POST", "api/v1/conversations/$conversation/messages", """{"text":"Message $it"}""") }

        val intent = Intent(RuntimeEnvironment.getApplication(), ConversationActivity::class.java)
            .putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", bob.id)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        val chat = activity.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) as ChatFragment
        // Waits for the title, the oldest and newest history messages, and the socket's
        // subscription confirmation all together.
        awaitMain { activity.supportActionBar?.title == "Bob" && StandIn.texts(chat.binding.messagesList).containsAll(listOf("Message 0", "Message 2")) && frames.values().any { "confirm_subscription" in it } }

        chat.binding.etMessage.setText("Hello Bob")
        chat.binding.ivSend.performClick()
        // After sending, the text must be in the list and in a socket frame, and the input must be
        // cleared.
        awaitMain { "Hello Bob" in StandIn.texts(chat.binding.messagesList) && chat.binding.etMessage.text.isNullOrEmpty() && frames.values().any { "Hello Bob" in it } }
        // A short sleep and one more idle let a late echo arrive before the count, so a duplicate
        // would show.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, StandIn.texts(chat.binding.messagesList).count { it == "Hello Bob" }) // the socket's echo of the sent message replaces it
        val held = bob.call("GET", "api/v1/conversations/$conversation/messages").getAsJsonArray("messages").map { it.asJsonObject["text"].asString }
        // The server lists messages newest first, so the sent message leads.
        assertEquals(listOf("Hello Bob", "Message 2", "Message 1", "Message 0"), held)
    }
}
