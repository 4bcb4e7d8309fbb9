/*
 * Checks that the feed reloads only when the drawer closes after a group is followed. An author
 * posts one inquiry, and the follower opens MainActivity with the drawer open and sees it. A
 * second inquiry posted afterwards must stay hidden until the follow is stored on the server and
 * the drawer has been closed. Each poll calls layout so the RecyclerViews bind their rows.
 */
package com.pririlin.ui.querylist

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.PublicationsKit
import com.pririlin.ui.publications.PublicationsKit.layout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E11: following a group in the main screen's drawer and closing the drawer reloads the feed, which then lists an inquiry posted since it loaded. */
@RunWith(RobolectricTestRunner::class)
class E11GroupSelectionReloadTest {

    @Test
    fun closingTheDrawerAfterFollowingAGroupReloadsTheFeed() {
        val (author, _) = StandIn.register("Traveller")
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"visa-${System.nanoTime()}","group_id":4}""").getAsJsonObject("tag")["id"].asLong
        StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"Visa advice wanted","group_id":4,"tag_id":$tag}""")
        val (me, myId) = PublicationsKit.signIn("Follower")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val groups = activity.findViewById<RecyclerView>(R.id.rvGroupsList)!!
        val drawer = activity.findViewById<DrawerLayout>(R.id.rootDrawerLayout)!!
        drawer.openDrawer(GravityCompat.START, false)
        // Waits both for Travel in the drawer's group list and for the first inquiry in the feed.
        awaitMain { layout(activity); "Travel" in StandIn.texts(groups) && "Visa advice wanted" in StandIn.texts(activity) }
        StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"Hotel tips wanted","group_id":4,"tag_id":$tag}""")
        // A pass with a true predicate only lets pending work run before asserting that the new
        // inquiry is not yet shown.
        awaitMain { layout(activity); true }
        assertFalse("Hotel tips wanted" in StandIn.texts(activity))

        val travel = (0 until groups.childCount).map { groups.getChildAt(it) }.first { "Travel" in StandIn.texts(it) }
        // Tapping the row's flSubscriptionIconContainer follows Travel; the server's group list
        // for this user is then polled for id 4.
        travel.findViewById<View>(R.id.flSubscriptionIconContainer)!!.performClick()
        awaitMain { StandIn.call(me, "GET", "api/v1/users/$myId/groups").getAsJsonArray("groups").any { it.asJsonObject["id"].asLong == 4L } }
        awaitMain { layout(activity); true }
        // Following alone, with the drawer still open, must not reload the feed.
        assertFalse("Hotel tips wanted" in StandIn.texts(activity))
        drawer.closeDrawer(GravityCompat.START, false)
        // Each poll scrolls the feed to position 0 so its top rows are bound, until the new
        // inquiry appears.
        awaitMain { activity.findViewById<RecyclerView>(R.id.rvQueriesFeed)!!.scrollToPosition(0); layout(activity); "Hotel tips wanted" in StandIn.texts(activity) }
        assertTrue(groups.adapter!!.itemCount >= 6)
    }
}
