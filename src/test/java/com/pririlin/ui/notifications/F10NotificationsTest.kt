package com.pririlin.ui.notifications

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.pririlin.pushes.intents.PushTypePendingIntent
import com.pririlin.ui.MainActivity
import androidx.databinding.DataBindingUtil
import com.pririlin.binding.CategoryBaseBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.AppUser
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** F10: an answer's push opens the notifications screen on the main screen; the answers tab lists a helper's answer and proposal, the likes tab their like; the author rewards the answer, opens its inquiry and accepts the proposal (chat opens). */
@RunWith(RobolectricTestRunner::class)
class F10NotificationsTest {

    @Test
    fun answersLikesAndItemActions() {
        val asker = AppUser("Asker")
        val helper = AppUser("Helper")
        val tag = asker.call("POST", "api/v1/tags", """{"name":"chores${System.nanoTime()}","group_id":3}""").getAsJsonObject("tag")["id"]
        val query = asker.call("POST", "api/v1/inquiries", """{"description":"Move a sofa","group_id":3,"tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong
        val answer = helper.call("POST", "api/v1/inquiries/$query/comments", """{"text":"I have a van"}""").getAsJsonObject("comment")["id"].asLong
        helper.call("POST", "api/v1/inquiries/$query/like", "{}")
        helper.call("POST", "api/v1/inquiries/$query/proposal", """{"text":"I can help"}""")
        asker.signInApp()
        val push = shadowOf(PushTypePendingIntent("comment").getPendingIntent(RuntimeEnvironment.getApplication())).savedIntent
        val host = Robolectric.buildActivity(MainActivity::class.java, push).setup().get() // the app opened from an answer's notification
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.container) is NotificationsFragment)
        assertEquals(ConversationActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        val pager = host.findViewById<ViewPager>(R.id.viewPager)!! // the answers and likes tabs' lists
        val lists = { (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<RecyclerView>(R.id.rvNotifications) } }
        val rows = { lists().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } } }
        fun row(text: String) = rows().first { StandIn.texts(it).any { shown -> text in shown } }
        fun proposal() = rows().first { it.findViewById<View>(R.id.tvAcceptProposal) != null }
        awaitMain { rows().size == 3 }
        assertEquals("Helper", proposal().findViewById<android.widget.TextView>(R.id.tvUsername)!!.text.toString())

        row("I have a van").findViewById<View>(R.id.ibEdit)!!.performClick() // opens the answer's menu (an androidx PopupMenu, which Robolectric does not track)
        DataBindingUtil.getBinding<CategoryBaseBinding>(row("I have a van"))!!.viewModel!!.likeAnswer() // the menu's "give reward" item
        awaitMain { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val held = { asker.call("GET", "api/v1/inquiries/$query").getAsJsonObject("inquiry").getAsJsonArray("comments")[0].asJsonObject }
        awaitMain { held()["is_rewarded"].asBoolean }
        assertEquals(answer, held()["id"].asLong)

        row("I have a van").performClick()
        val details = shadowOf(host).nextStartedActivity
        assertEquals(InquiryDetailsActivity::class.java.name to query, details.component!!.className to details.getLongExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", -1))

        proposal().findViewById<View>(R.id.tvAcceptProposal)!!.performClick()
        awaitMain { shadowOf(host).peekNextStartedActivity()?.component?.className == ConversationActivity::class.java.name }
        assertEquals(helper.id, shadowOf(host).nextStartedActivity.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        val proposal = asker.call("GET", "api/v1/notifications?filter=comment").getAsJsonArray("notifications").map { it.asJsonObject }.first { it["notification_type"].asString == "proposal" }
        assertEquals("accepted", proposal["proposal_status"].asString)

        host.findViewById<View>(R.id.tvTabLikes)!!.performClick()
        awaitMain { pager.currentItem == 1 && host.getString(R.string.notifications_add_like_to_your_request) in StandIn.texts(host) }
        host.findViewById<android.view.ViewGroup>(android.R.id.content)!!.removeAllViews() // no more rows laid out once this test's Koin is gone
    }
}
