/*
 * Posts an inquiry marked is_initial so its feed row offers the action sheet, then signs a buyer
 * in and finds the row by the author's name. sheet taps the row's menu, waits until the dialog
 * fragment under its tag has a view, and returns that view; each action opens the sheet again.
 * Subscribe must add the tag on the server and change its label, message must start
 * ConversationActivity for the author, and share must show the sharing link as a toast. Report
 * opens its options and sends spam, and block must leave the buyer seeing no inquiries from the
 * author.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquiriesfeed.FeedScreens.mainWith
import com.pririlin.ui.inquiriesfeed.FeedScreens.post
import com.pririlin.ui.inquiriesfeed.FeedScreens.row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** D8: the sheet of someone else's inquiry in the feed (a sample one: only those rows offer it): subscribe its tag, message, share, report, block the author. */
@RunWith(RobolectricTestRunner::class)
class D8InquiryActionSheetTest {

    @Test
    fun sheetActionsReachTheServer() {
        val (author, authorId) = StandIn.register("Haggler")
        // The extra JSON fragment sets is_initial to true for this inquiry.
        val inquiry = post(author, "D8 sample inquiry", 3, ""","is_initial":true""")
        val tagId = inquiry.getAsJsonObject("tag")["id"].asLong
        val (me, myId) = FeedScreens.signIn("Buyer")
        val activity = mainWith(InquiriesFeedFragment())
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesFeed)!!
        // The row is matched by the author's name, not by the description.
        awaitScreen(activity) { row(list, "Haggler") != null }
        val sheet = {
            row(list, "Haggler")!!.findViewById<View>(R.id.ivInquiryFeedMenu)!!.performClick()
            awaitScreen(activity) { activity.supportFragmentManager.findFragmentByTag("InquiriesFeedFragment.ACTION_DIALOG_TAG")?.view != null }
            (activity.supportFragmentManager.findFragmentByTag("InquiriesFeedFragment.ACTION_DIALOG_TAG") as DialogFragment).requireView()
        }

        sheet().run { assertEquals("Subscribe to tag", findViewById<TextView>(R.id.tvSubscribeTag)!!.text); findViewById<View>(R.id.tvSubscribeTag)!!.performClick() }
        // The subscription is checked on the server through the buyer's own tag list.
        awaitScreen(activity) { StandIn.call(me, "GET", "api/v1/users/$myId/tags").getAsJsonArray("tags").any { it.asJsonObject["id"].asLong == tagId } }
        // The sheet is opened again, so the label is read fresh after the subscription.
        assertEquals("Unsubscribe from tag", sheet().findViewById<TextView>(R.id.tvSubscribeTag)!!.text)

        sheet().findViewById<View>(R.id.tvSendPrivateMsg)!!.performClick()
        // peekNextStartedActivity leaves the intent in the queue while waiting;
        // nextStartedActivity then takes it.
        awaitScreen(activity) { shadowOf(activity).peekNextStartedActivity() != null }
        val chat = shadowOf(activity).nextStartedActivity
        // The class name and the receiver extra are compared as one pair; the extra falls back to
        // -1 if it is missing.
        assertEquals(ConversationActivity::class.java.name to authorId, chat.component!!.className to chat.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))

        sheet().findViewById<View>(R.id.tvShareInquiry)!!.performClick()
        awaitScreen(activity) { ShadowToast.getTextOfLatestToast() == inquiry["sharing_link"].asString }

        // Tapping report shows the report container, and the spam hint then sends that report.
        sheet().run {
            findViewById<View>(R.id.tvReportQuery)!!.performClick()
            assertEquals(View.VISIBLE, findViewById<View>(R.id.llReportActionContainer)!!.visibility)
            findViewById<View>(R.id.tvSpamHint)!!.performClick()
        }
        sheet().findViewById<View>(R.id.tvBlockUsers)!!.performClick()
        // Once the author is blocked, the buyer's request for the author's inquiries must return
        // an empty list.
        awaitScreen(activity) { StandIn.call(me, "GET", "api/v1/users/$authorId/inquiries").getAsJsonArray("inquiries").size() == 0 }
        assertEquals(inquiry["sharing_link"].asString, ShadowToast.getTextOfLatestToast()) // no error toast from report or block
    }
}
