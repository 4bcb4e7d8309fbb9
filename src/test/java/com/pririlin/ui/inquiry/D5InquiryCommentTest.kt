/*
 * Robolectric test of comments on another user's inquiry details. The author registers and posts
 * the inquiry and a first comment through StandIn. The app is then signed in as a second user, who
 * sends one comment and then a reply to the author's comment through the same input and send
 * button. Read with the author's token, the backend must hold the two comments at top level in
 * order, with the reply nested under the first.
 */
package com.pririlin.ui.inquiry

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** D5: on someone's inquiry details, a sent comment shows, and a reply to the author's comment is sent as its reply (the backend holds both). */
@RunWith(RobolectricTestRunner::class)
class D5InquiryCommentTest {

    @Test
    fun commentAndReplyShow() {
        val (author, _) = StandIn.register("Owner")
        // The tag id stays a JSON element, and interpolated into the body below it prints as its
        // number.
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"d5-${System.nanoTime()}","group_id":1}""").getAsJsonObject("tag")["id"]
        val inquiry = StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"Need a mover","tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong
        // The id of the author's comment, matched later against the reply's parent.
        val first = StandIn.call(author, "POST", "api/v1/inquiries/$inquiry/comments", """{"text":"Saturday morning"}""").getAsJsonObject("comment")["id"].asLong
        StandIn.signInApp("Mover")

        val intent = Intent(RuntimeEnvironment.getApplication(), InquiryDetailsActivity::class.java)
            .putExtra(InquiryDetailsActivity.EXTRA_KEY_QUERY_ID, inquiry)
        val activity = Robolectric.buildActivity(InquiryDetailsActivity::class.java, intent).setup().get()
        val comments = activity.findViewById<RecyclerView>(R.id.rvComments)!!
        // The author's comment loads with the screen, so the list is ready once it shows.
        awaitMain { "Saturday morning" in StandIn.texts(comments) }
        val input = activity.findViewById<EditText>(R.id.etMessageInput)!!
        val send = (input.parent as ViewGroup).getChildAt(1) // the send button beside the input

        input.setText("I can help")
        send.performClick()
        awaitMain { "I can help" in StandIn.texts(comments) }

        // Found by its text rather than its position.
        val row = (0 until comments.childCount).map { comments.getChildAt(it) }.first { "Saturday morning" in StandIn.texts(it) }
        // The answer icon makes the next send a reply to this comment.
        row.findViewById<View>(R.id.ivAnswerComment)!!.performClick()
        input.setText("At nine?")
        send.performClick()
        awaitMain { "At nine?" in StandIn.texts(comments) }
        // Prints the list's texts to the test output.
        println("D5 comments: " + StandIn.texts(comments))

        val held = StandIn.call(author, "GET", "api/v1/inquiries/$inquiry").getAsJsonObject("inquiry").getAsJsonArray("comments").map { it.asJsonObject }
        val parent = held.first { it["id"].asLong == first }
        // The reply sits in the parent's own comments array, not in the top-level list.
        assertEquals("At nine?", parent.getAsJsonArray("comments")[0].asJsonObject["text"].asString)
        // The top level holds only the two top-level comments, in the order sent, and the reply is
        // not among them.
        assertEquals(listOf("Saturday morning", "I can help"), held.map { it["text"].asString })
    }
}
