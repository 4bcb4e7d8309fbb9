/*
 * Calls PushesHandler.onPushReceived directly with push data maps and inspects what Robolectric's
 * shadow NotificationManager recorded. In the background case each push's notification is found by
 * id, and the intents saved in its content PendingIntent give the back stack: MainActivity then
 * the target screen, or MainActivity alone carrying the push type. In the foreground case a
 * started MainActivity takes the pushes and shows the messages badge, until the activity is paused
 * and stopped.
 */
package com.pririlin.pushes

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.notifications.NotificationsViewModel
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import com.pririlin.ui.MainActivity
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A3: a push in the background becomes a notification whose tap opens the screen for its type; in the foreground the screens' listeners take it. */
@RunWith(RobolectricTestRunner::class)
class A3PushIntentTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Reads, in order, the intents that the content PendingIntent of the notification with this id
     * was built from.
     */
    private fun intents(id: Int) =
        shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(id).contentIntent).savedIntents.toList()

    /**
     * Posts the push, then reads the intents of the notification id it is expected to use.
     */
    private fun tap(payload: Map<String, String>, id: Int) =
        PushesHandler.onPushReceived(context, payload).let { intents(id) }

    @Test
    fun eachPushTypeOpensItsScreen() {
        // A message notification uses the sender's id as its id, here 5, so every sender gets a
        // notification of its own.
        val message = tap(mapOf("pushType" to "message", "userId" to "5", "userName" to "Ann"), 5)
        assertEquals(listOf(MainActivity::class.java.name, ConversationActivity::class.java.name), message.map { it.component?.className })
        assertEquals(5L, message[1].getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))

        // Other types are posted under fixed negative ids, here -13 for news.
        val news = tap(mapOf("pushType" to "news", "inquiry_id" to "9"), -13)
        assertEquals(listOf(MainActivity::class.java.name, InquiryDetailsActivity::class.java.name), news.map { it.component?.className })
        assertEquals(9L, news[1].getLongExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", -1))

        // single() shows that a comment opens MainActivity alone, which receives the push type as
        // an extra.
        val comment = tap(mapOf("pushType" to "comment", "userName" to "Bob"), -9).single()
        assertEquals(MainActivity::class.java.name, comment.component?.className)
        assertEquals("comment", comment.getStringExtra("com.pririlin.pushes.IPushPendingIntentCreator.EXTRA_PUSH_TYPE"))

        // A second sender and a second push type get their own targets; the earlier notifications keep theirs.
        assertEquals(6L, tap(mapOf("pushType" to "message", "userId" to "6", "userName" to "Eve"), 6)[1].getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        assertEquals("inquiry_liked", tap(mapOf("pushType" to "inquiry_liked", "userName" to "Bob"), -10).single().getStringExtra("com.pririlin.pushes.IPushPendingIntentCreator.EXTRA_PUSH_TYPE"))
        assertEquals(5L, intents(5)[1].getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        assertEquals("comment", intents(-9).single().getStringExtra("com.pririlin.pushes.IPushPendingIntentCreator.EXTRA_PUSH_TYPE"))
    }

    @Test
    fun inTheForegroundTheMainScreenTakesThePush() {
        StandIn.signInApp("Pushed")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val messages = main.get().findViewById<ViewGroup>(R.id.action_messages)!!
        // The badge is taken as the last child of the messages menu item's view.
        val badge = messages.getChildAt(messages.childCount - 1)
        // Begins from zero unseen notifications and a hidden badge, so a visible badge afterwards
        // can only come from the pushes below.
        awaitMain { main.get().getViewModel<NotificationsViewModel>().unseenNotifications.value == 0 && badge.visibility == View.GONE }
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val news = mapOf("pushType" to "news", "inquiry_id" to "9")
        // In the foreground this news push must post no notification under -13, and the message
        // push must make the badge visible.
        PushesHandler.onPushReceived(context, news)
        PushesHandler.onPushReceived(context, mapOf("pushType" to "message", "userId" to "5", "userName" to "Ann"))
        // Drains the main looper so any work the pushes posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, badge.visibility)
        assertNull(manager.getNotification(-13))

        // After pause and stop, the main looper's clock is advanced by a second so delayed work
        // from the stop runs; after that the same news push does post under -13.
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        PushesHandler.onPushReceived(context, news)
        assertNotNull(manager.getNotification(-13))
    }
}
