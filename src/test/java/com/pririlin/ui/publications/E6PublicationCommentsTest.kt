/*
 * Sends a comment from the details screen of another user's post and checks that it shows in the
 * comments list and that the backend stores it. The tag and the post are created directly over
 * HTTP, and the screen is started with the same query-id extra that the feed puts in its intent.
 * The wait requires both a set comments adapter and the post's text on screen, so the input is
 * used only after the screen has loaded.
 */
package com.pririlin.ui.publications

import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.details.PublicationDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** E6: the details screen of someone's publication, opened as the feed opens it; a sent comment shows in its list and the backend holds it. */
@RunWith(RobolectricTestRunner::class)
class E6PublicationCommentsTest {

    @Test
    fun sentCommentShows() {
        val (author, _) = StandIn.register("Author")
        // The tag id is kept as a JSON element and put into the post's body unchanged.
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"e6-${System.nanoTime()}","group_id":1}""").getAsJsonObject("tag")["id"]
        val post = StandIn.call(author, "POST", "api/v1/posts", """{"description":"Bike for sale","tag_id":$tag}""").getAsJsonObject("post")["id"].asLong
        StandIn.signInApp("Reader")

        val intent = Intent(RuntimeEnvironment.getApplication(), PublicationDetailsActivity::class.java)
            .putExtra(PublicationDetailsActivity.EXTRA_KEY_QUERY_ID, post)
        val activity = Robolectric.buildActivity(PublicationDetailsActivity::class.java, intent).setup().get()
        val comments = activity.findViewById<RecyclerView>(R.id.rvComments)!!
        // Both conditions must hold: the adapter is set and the post has been loaded and bound.
        awaitMain { comments.adapter != null && "Bike for sale" in StandIn.texts(activity) }

        val input = activity.findViewById<EditText>(R.id.etMessageInput)!!
        input.setText("Still for sale?")
        (input.parent as ViewGroup).getChildAt(1).performClick() // the send button beside the input
        // The comment shows only after the send request has answered, so the test polls until it
        // is listed.
        awaitMain { "Still for sale?" in StandIn.texts(comments) }
        // Writes the screen's text to the test output; no assertion depends on it.
        println("E6 screen: " + StandIn.texts(activity))
        // The comments are read back with the author's token, so the check proves that the comment
        // is stored for other users and not only shown to its sender.
        val held = StandIn.call(author, "GET", "api/v1/posts/$post").getAsJsonObject("post").getAsJsonArray("comments")
        // The new comment is the post's first, so it sits at index 0.
        assertEquals("Still for sale?", held[0].asJsonObject["text"].asString)
    }
}
