/*
 * Walks the action sheet of another user's post: subscribe to its tag, report it as spam, share
 * it, write to the author, and block the author. The local sheet helper opens the row's menu,
 * waits until the wanted entry shows in the latest dialog, then clicks it and any follow-up
 * entries in order. Each action is then checked, either by polling the backend with the reader's
 * token or by reading the intent it started. Blocking runs last because it empties this tag's feed
 * for the reader.
 */
package com.pririlin.ui.publications

import android.content.Intent
import android.view.View
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.PublicationsKit.feed
import com.pririlin.ui.publications.PublicationsKit.held
import com.pririlin.ui.publications.PublicationsKit.openTagFeed
import com.pririlin.ui.publications.PublicationsKit.post
import com.pririlin.ui.publications.PublicationsKit.row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** E4: the action sheet of someone's publication in the tag feed: subscribe to its tag, report, share, message and block the author. */
@RunWith(RobolectricTestRunner::class)
class E4ActionSheetTest {

    @Test
    fun sheetActionsReachTheBackendAndOpenTheirScreens() {
        val (author, authorId) = StandIn.register("Vendor")
        val tag = PublicationsKit.tag(author)
        val id = post(author, "Old piano", tag)
        val (reader, readerId) = PublicationsKit.signIn("Critic")
        val activity = openTagFeed(tag)
        val list = feed(activity) { it.childCount == 1 }
        // Entries in then, such as the reason picked after Report, are each looked up in whichever
        // dialog is latest at the moment they are clicked.
        fun sheet(action: Int, vararg then: Int) {
            row(list, "Old piano").findViewById<View>(R.id.ivPublicationMenu)!!.performClick()
            awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(action)?.isShown == true }
            (listOf(action) + then.toList()).forEach { ShadowDialog.getLatestDialog().findViewById<View>(it)!!.performClick() }
        }

        fun started(): Intent {
            var next: Intent? = null
            // Robolectric's nextStartedActivity removes the intent it returns, so each call yields
            // the next screen started and not an earlier one.
            awaitMain { next = shadowOf(activity).nextStartedActivity; next != null }
            return next!!
        }

        sheet(R.id.tvSubscribeTag)
        // The subscription counts as done once the tag's id appears in the reader's own tag list.
        awaitMain { StandIn.call(reader, "GET", "api/v1/users/$readerId/tags").getAsJsonArray("tags").any { it.asJsonObject["id"].asLong == tag } }
        sheet(R.id.tvReportPublication, R.id.tvSpamHint)
        awaitMain { held(reader, id)["reports_count"].asInt == 1 }
        sheet(R.id.tvSharePublication)
        // Sharing starts a chooser, so the intent that holds the shared text is wrapped inside it
        // under EXTRA_INTENT.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must equal the sharing_link that the backend holds for this post.
        assertEquals(held(reader, id)["sharing_link"].asString, share.getStringExtra(Intent.EXTRA_TEXT))
        sheet(R.id.tvSendPrivateMsg)
        val message = started()
        // The conversation screen must get the author as receiver and the reader as current user;
        // the -1 default makes a missing extra fail the check.
        assertEquals(authorId, message.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        assertEquals(readerId, message.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID", -1))
        sheet(R.id.tvBlockUsers)
        // After the block, the backend returns none of this tag's posts to the reader, because its
        // only post belongs to the blocked author.
        awaitMain { StandIn.call(reader, "GET", "api/v1/tags/$tag/posts").getAsJsonArray("posts").size() == 0 }
    }
}
