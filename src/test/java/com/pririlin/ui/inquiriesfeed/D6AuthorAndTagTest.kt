/*
 * Posts an inquiry as Gardener, signs a neighbour in, and waits for its row in the feed. Tapping
 * the avatar and then the tag each starts an activity. Robolectric records those starts but does
 * not run them, so the test takes each intent from the started-activity queue and launches it
 * itself with open. The profile must show the author's name, and the tag's screen must list the
 * inquiry.
 */
package com.pririlin.ui.inquiriesfeed

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquiriesfeed.FeedScreens.mainWith
import com.pririlin.ui.inquiriesfeed.FeedScreens.post
import com.pririlin.ui.inquiriesfeed.FeedScreens.row
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D6: on a feed row, the avatar opens the author's profile (showing the author) and the tag opens the tag's inquiries (listing this one). */
@RunWith(RobolectricTestRunner::class)
class D6AuthorAndTagTest {

    @Test
    fun avatarOpensTheAuthorAndTagItsInquiries() {
        val (author, _) = StandIn.register("Gardener")
        post(author, "D6 needs a lawn mower", 3)
        FeedScreens.signIn("Neighbour")
        val activity = mainWith(InquiriesFeedFragment())
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesFeed)!!
        awaitScreen(activity) { row(list, "D6 needs a lawn mower") != null }

        row(list, "D6 needs a lawn mower")!!.findViewById<View>(R.id.ivInquiryFeedAvatar)!!.performClick()
        // nextStartedActivity takes the intent off the queue, so the later tag tap's intent is
        // read on its own.
        val profile = open(shadowOf(activity).nextStartedActivity)
        awaitScreen(profile) { "Gardener" in StandIn.texts(profile) }

        row(list, "D6 needs a lawn mower")!!.findViewById<View>(R.id.tvInquiryFeedTagName)!!.performClick()
        val tag = open(shadowOf(activity).nextStartedActivity)
        awaitScreen(tag) { "D6 needs a lawn mower" in StandIn.texts(tag) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
