/*
 * Drives the notifications screen through a full scenario on the backend with three users. The
 * inquiry's asker receives two answers, two proposals and a like. The app is then launched from
 * the intent a "comment" push carries. The local helpers find rows only among the views the lists
 * have laid out, which is why the test scrolls before acting on the oldest row. Each action is
 * confirmed both in the UI and through the backend's JSON.
 */
package com.pririlin.ui.notifications

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.pririlin.pushes.intents.PushTypePendingIntent
import com.pririlin.ui.MainActivity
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

/** F10: an answer's push opens the notifications screen on the main screen; the answers tab lists two helpers' answers and proposals, the likes tab a like; the author rewards each answer from its menu, opens its inquiry and accepts each proposal (chat opens, the list reloads); a row bound again after a reload keeps its menu. */
@RunWith(RobolectricTestRunner::class)
class F10NotificationsTest {

    @Test
    fun answersLikesAndItemActions() {
        val asker = AppUser("Asker")
        val helper = AppUser("Helper")
        // The nanoTime suffix keeps the tag name unique for each run.
        val tag = asker.call("POST", "api/v1/tags", """{"name":"chores${System.nanoTime()}","group_id":3}""").getAsJsonObject("tag")["id"]
        val query = asker.call("POST", "api/v1/inquiries", """{"description":"Move a sofa","group_id":3,"tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong
        // The answer ids are kept so that each one's is_rewarded flag can later be read back from
        // the inquiry.
        val answer = helper.call("POST", "api/v1/inquiries/$query/comments", """{"text":"I have a van"}""").getAsJsonObject("comment")["id"].asLong
        helper.call("POST", "api/v1/inquiries/$query/like", "{}")
        helper.call("POST", "api/v1/inquiries/$query/proposal", """{"text":"I can help"}""")
        val giver = AppUser("Giver")
        val second = giver.call("POST", "api/v1/inquiries/$query/comments", """{"text":"I have straps"}""").getAsJsonObject("comment")["id"].asLong
        giver.call("POST", "api/v1/inquiries/$query/proposal", """{"text":"Me too"}""")
        asker.signInApp()
        // Takes the intent saved inside the push's PendingIntent, so the activity starts exactly
        // as a tapped notification would start it.
        val push = shadowOf(PushTypePendingIntent("comment").getPendingIntent(RuntimeEnvironment.getApplication())).savedIntent
        val host = Robolectric.buildActivity(MainActivity::class.java, push).setup().get() // the app opened from an answer's notification
        // Idles the main looper so the pending fragment transaction commits before the container
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.container) is NotificationsFragment)
        // Launching from the push also starts the chat. nextStartedActivity pops that start, so
        // later reads see only the starts the test causes.
        assertEquals(ConversationActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        val pager = host.findViewById<ViewPager>(R.id.viewPager)!! // the answers and likes tabs' lists
        // Collects the list from each pager page that has been created; mapNotNull skips any child
        // without one.
        val lists = { (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<RecyclerView>(R.id.rvNotifications) } }
        // Only rows currently attached as children are returned, not the adapter's full item
        // count.
        val rows = { lists().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } } }
        // Throws NoSuchElementException if no laid-out row shows the text.
        fun row(text: String) = rows().first { StandIn.texts(it).any { shown -> text in shown } }
        fun proposal(name: String) = rows().first { it.findViewById<android.widget.TextView>(R.id.tvUsername)?.text == name }
        fun comments() = asker.call("GET", "api/v1/inquiries/$query").getAsJsonObject("inquiry").getAsJsonArray("comments").map { it.asJsonObject }
        // Position is the popup list's index; the helper then accepts the confirmation dialog that
        // the item opens.
        fun menuItem(text: String, item: Int) { // the answer row's menu item, confirmed
            row(text).findViewById<View>(R.id.ibEdit)!!.performClick()
            awaitMain { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
            (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView as android.widget.ListView).performItemClick(null, item, 0)
            awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The chat must open for the proposer's user id. The loop then advances the clock a second
        // at a time until the reloaded row hides its accept control.
        fun accept(name: String, id: Long) { // the proposal accepted: the chat opens, the list reloads
            proposal(name).findViewById<View>(R.id.tvAcceptProposal)!!.performClick()
            awaitMain { shadowOf(host).peekNextStartedActivity()?.component?.className == ConversationActivity::class.java.name }
            assertEquals(id, shadowOf(host).nextStartedActivity.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
            awaitMain { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); !proposal(name).findViewById<View>(R.id.tvAcceptProposal)!!.isShown }
        }
        awaitMain { rows().size == 4 } // three rows of the answers tab fit on the screen, and the like

        menuItem("I have straps", 1) // "give reward"
        // Polls the backend until the answer is marked rewarded.
        awaitMain { comments().first { it["id"].asLong == second }["is_rewarded"].asBoolean }
        accept("Giver", giver.id)
        (row("I have straps").parent as RecyclerView).scrollBy(0, 1000) // down to the oldest row, bound again after the reload
        // Rewards the other answer from a row that was bound after the reload, to check that its
        // menu still works.
        menuItem("I have a van", 1)
        awaitMain { comments().first { it["id"].asLong == answer }["is_rewarded"].asBoolean }

        // A tap on the row body, outside its menu, opens the inquiry's details for this inquiry's
        // id.
        row("I have a van").performClick()
        val details = shadowOf(host).nextStartedActivity
        assertEquals(InquiryDetailsActivity::class.java.name to query, details.component!!.className to details.getLongExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", -1))
        accept("Helper", helper.id)
        // Reads the asker's comment-filter notifications and keeps only the proposal entries; both
        // must now have the status "accepted".
        val proposal = asker.call("GET", "api/v1/notifications?filter=comment").getAsJsonArray("notifications").map { it.asJsonObject }.filter { it["notification_type"].asString == "proposal" }
        assertEquals(listOf("accepted", "accepted"), proposal.map { it["proposal_status"].asString })

        host.findViewById<View>(R.id.tvTabLikes)!!.performClick()
        // Waits for the pager to switch to the likes page and for the like's text to appear.
        awaitMain { pager.currentItem == 1 && host.getString(R.string.notifications_add_like_to_your_request) in StandIn.texts(host) }
        host.findViewById<android.view.ViewGroup>(android.R.id.content)!!.removeAllViews() // no more rows laid out once this test's Koin is gone
    }
}
