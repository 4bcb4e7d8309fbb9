/*
 * Drives the query details screen through two AppUser accounts: the helper's comment is made by
 * API call, then the asker, signed into the app, works the screen. Each step is checked both in
 * the list and in the server's copy of the inquiry. Local helpers do the common work: finding a
 * comment row by its text, reading the inquiry's comments from the server, confirming the latest
 * AlertDialog and running an option from a row's action sheet. The steps must run in this order,
 * since the reply needs the offer row and blocking comes after the reward on the same helper
 * comment.
 */
package com.pririlin.ui.query.comments

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.AppUser
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.query.QueryDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** F6: on their query's details the author is told a blank or too long comment is refused, sends a comment and a reply, rewards a helper's comment, opens a chat with them, blocks them and deletes the own comment. */
@RunWith(RobolectricTestRunner::class)
class F6QueryCommentsTest {

    @Test
    fun sendReplyRewardChatBlockAndDelete() {
        val asker = AppUser("Asker")
        val helper = AppUser("Helper")
        // The tag name carries System.nanoTime() so repeated runs never collide on a name; its id
        // goes into the inquiry body as raw JSON.
        val tag = asker.call("POST", "api/v1/tags", """{"name":"chores${System.nanoTime()}","group_id":3}""").getAsJsonObject("tag")["id"]
        val query = asker.call("POST", "api/v1/inquiries", """{"description":"Paint the fence","group_id":3,"tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong
        // offer keeps the helper's comment id, used later to find that comment and its nested
        // replies in the server's response.
        val offer = helper.call("POST", "api/v1/inquiries/$query/comments", """{"text":"I can paint it"}""").getAsJsonObject("comment")["id"].asLong
        asker.signInApp()
        // The query id goes in as a Long extra under a literal key string, so the key must match
        // the one QueryDetailsActivity reads.
        val intent = Intent(RuntimeEnvironment.getApplication(), QueryDetailsActivity::class.java).putExtra("QueryDetailsActivity.EXTRA_KEY_QUERY_ID", query)
        val details = Robolectric.buildActivity(QueryDetailsActivity::class.java, intent).setup().get()
        val comments = details.findViewById<RecyclerView>(R.id.rvComments)!!
        // awaitMain polls until the predicate holds, so the comments have loaded before any row is
        // looked up.
        awaitMain { "I can paint it" in StandIn.texts(comments) }
        val input = details.findViewById<EditText>(R.id.etMessageInput)!!
        val send = (input.parent as ViewGroup).getChildAt(1) // the send button beside the input
        // row searches only the RecyclerView children currently attached, so the wanted comment
        // must be laid out; first throws if none matches.
        fun row(text: String) = (0 until comments.childCount).map { comments.getChildAt(it) }.first { text in StandIn.texts(it) }
        // held reads the server's copy of the inquiry, so assertions check stored state and not
        // only what the list shows.
        fun held() = asker.call("GET", "api/v1/inquiries/$query").getAsJsonObject("inquiry").getAsJsonArray("comments").map { it.asJsonObject }
        fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // action taps a row's ivEdit, waits until the DialogFragment has a view, clicks the given
        // option, then waits until no DialogFragment is left so the next step starts without a
        // sheet open.
        fun action(text: String, id: Int) {
            row(text).findViewById<View>(R.id.ivEdit)!!.performClick()
            awaitMain { details.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
            details.supportFragmentManager.fragments.first { it is DialogFragment }.requireView().findViewById<View>(id)!!.performClick()
            awaitMain { details.supportFragmentManager.fragments.none { it is DialogFragment } }
        }

        // A single space counts as blank text.
        input.setText(" ")
        assertEquals(View.GONE, send.visibility) // a blank text hides the send button; its click still reaches the server
        send.performClick()
        // Sent anyway, the blank text must be refused with the empty-comment toast.
        awaitMain { ShadowToast.getTextOfLatestToast() == "The comment is empty" }
        // A 5001-character text makes the send button visible again, but sending it must bring the
        // too-long toast.
        input.setText("x".repeat(5001))
        awaitMain { send.visibility == View.VISIBLE }
        send.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "The comment is too long" }
        input.setText("When can you start?")
        send.performClick()
        awaitMain { "When can you start?" in StandIn.texts(comments) }
        // Tapping ivAnswerComment on the helper's row makes the next send a reply; the server copy
        // then holds it as the first nested comment of offer.
        row("I can paint it").findViewById<View>(R.id.ivAnswerComment)!!.performClick()
        input.setText("Is Monday fine?")
        send.performClick()
        awaitMain { "Is Monday fine?" in StandIn.texts(comments) }
        assertEquals("Is Monday fine?", held().first { it["id"].asLong == offer }.getAsJsonArray("comments")[0].asJsonObject["text"].asString)

        // The reward goes through the sheet and then an AlertDialog; the server's is_rewarded flag
        // on offer is polled until it turns true.
        action("I can paint it", R.id.tvReward)
        confirm()
        awaitMain { held().first { it["id"].asLong == offer }["is_rewarded"].asBoolean }
        action("I can paint it", R.id.tvSendPrivateMsg)
        // The private-message option must start ConversationActivity with the helper's id as
        // receiver; the -1 default makes a missing extra fail the equality.
        val chat = shadowOf(details).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        assertEquals(helper.id, chat.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        action("I can paint it", R.id.tvBlockUsers)
        confirm()
        // Blocking is checked from the helper's side: a new comment attempt by the helper is
        // repeated until the response text contains "blocked".
        awaitMain { "blocked" in helper.call("POST", "api/v1/inquiries/$query/comments", """{"text":""}""").toString() }

        // On the asker's own comment, ivEdit is followed directly by confirm, so here the button
        // leads to a confirmation dialog for deletion.
        row("When can you start?").findViewById<View>(R.id.ivEdit)!!.performClick()
        confirm()
        awaitMain { "When can you start?" !in StandIn.texts(comments) }
        // Only the helper's top-level comment remains, since the reply sits nested under it and
        // not in the top-level list.
        assertEquals(listOf("I can paint it"), held().map { it["text"].asString })
    }
}
