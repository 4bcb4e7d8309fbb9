/*
 * End-to-end chat check against AppBackend, whose call returns a pair of session token and parsed
 * JSON body. Bob is registered directly on the backend, while Ann registers and signs in through
 * the app's own repositories, so the app's session is hers. The test opens Ann's conversation
 * screen for Bob, waits for a subscription confirmation on the socket, then posts as Bob and polls
 * the screen's view tree until the text shows.
 */
package com.pririlin.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririlin.AppBackend
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.socket.WebSocketEvent
import com.pririlin.ui.conversation.ConversationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A4: after sign-in the chat socket opens, and a message posted to the conversation reaches the open chat through it. */
@RunWith(RobolectricTestRunner::class)
class A4ChatSocketTest {

    @Test
    fun postedMessageReachesTheOpenChat() {
        AppBackend.start()
        // The nanoTime suffix keeps each run's email unique on a backend that outlives a single
        // test; Bob's id is read from user.id in the response body.
        val (bobToken, bob) = AppBackend.call("POST", "api/v1/auth/users/registration",
            """{"email":"a4-bob-${System.nanoTime()}@example.org","name":"Bob","password":"secret1","group_ids":[1]}""")
        val bobId = bob.getAsJsonObject("user")["id"].asLong
        val koin = GlobalContext.get().koin
        val users = koin.get<UserRepository2>()
        users.register(UserRepository2.CreateUserParam("Ann", "secret1", "a4-ann-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
        koin.get<UserPushesAuthRepository>().login().blockingAwait()
        val annId = users.fetchCurrentUser().blockingGet().id

        // Recording starts before the activity exists, so a confirm_subscription frame sent while
        // the screen starts is still captured; test() keeps every matching event.
        val subscribed = koin.get<SocketEventSource>().events.filter { it is WebSocketEvent.Message && "confirm_subscription" in it.text }.test()
        val app = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, Intent(app, ConversationActivity::class.java)
            .putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", bobId)).setup().get()
        // Both must hold: the title shows the receiver was loaded, and at least one confirmation
        // means a channel is subscribed before Bob posts.
        await { chat.supportActionBar?.title == "Bob" && subscribed.valueCount() > 0 }

        // Bob's token lists his conversations with Ann's id, and the first entry's id is used for
        // the post.
        val conversation = AppBackend.call("GET", "api/v1/conversations?user_id=$annId", token = bobToken).second
            .getAsJsonArray("conversations")[0].asJsonObject["id"].asLong
        AppBackend.call("POST", "api/v1/conversations/$conversation/messages", """{"text":"Hi Ann"}""", bobToken)
        await { shows(chat.window.decorView, "Hi Ann") }
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string.
     */
    private fun shows(view: View, text: String): Boolean =
        view is TextView && view.text.toString() == text ||
            view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

    /**
     * Up to 200 rounds, each draining the main looper and then checking the condition, with 25 ms
     * sleeps between them: about five seconds of sleep before it fails with "timed out".
     */
    private fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
