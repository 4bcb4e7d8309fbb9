package com.pririlin.pushes

import android.app.NotificationManager
import com.pririlin.ui.MainActivity
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A3: a push in the background becomes a notification whose tap opens the screen for its type. */
@RunWith(RobolectricTestRunner::class)
class A3PushIntentTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun tap(payload: Map<String, String>, id: Int) =
        PushesHandler.onPushReceived(context, payload).let {
            val manager = context.getSystemService(NotificationManager::class.java)
            shadowOf(shadowOf(manager).getNotification(id).contentIntent).savedIntents.toList()
        }

    @Test
    fun eachPushTypeOpensItsScreen() {
        val message = tap(mapOf("pushType" to "message", "userId" to "5", "userName" to "Ann"), 5)
        assertEquals(listOf(MainActivity::class.java.name, ConversationActivity::class.java.name), message.map { it.component?.className })
        assertEquals(5L, message[1].getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))

        val news = tap(mapOf("pushType" to "news", "inquiry_id" to "9"), -13)
        assertEquals(listOf(MainActivity::class.java.name, InquiryDetailsActivity::class.java.name), news.map { it.component?.className })
        assertEquals(9L, news[1].getLongExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", -1))

        val comment = tap(mapOf("pushType" to "comment", "userName" to "Bob"), -9).single()
        assertEquals(MainActivity::class.java.name, comment.component?.className)
        assertEquals("comment", comment.getStringExtra("com.pririlin.pushes.IPushPendingIntentCreator.EXTRA_PUSH_TYPE"))
    }
}
