/*
 * Another user creates two time-stamped tags, bikes in group 1 and maths in group 2, and then the
 * app signs in and opens MainActivity. Tapping the drawer's Work row must show TagsByGroupFragment
 * with bikes but not maths, so the test expects Work to stand for group 1. The row's subscribe
 * icon must add the tag to the user's tags on the server, and tapping the row must start
 * TagQueriesActivity with the tag's id.
 */
package com.pririlin.ui.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.querylist.TagQueriesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F9: a group picked in the main screen's drawer shows that group's tags; a tag is subscribed from its row (the backend holds it) and opens its inquiries. */
@RunWith(RobolectricTestRunner::class)
class F9GroupTagsTest {

    @Test
    fun drawerGroupShowsItsTagsToSubscribeAndOpen() {
        val (other, _) = StandIn.register("Tagger")
        // The stamp makes the tag names unique to this run, so the text searches match only these
        // tags.
        val stamp = System.nanoTime()
        fun tag(name: String, group: Int) = StandIn.call(other, "POST", "api/v1/tags", """{"name":"$name-$stamp","group_id":$group}""").getAsJsonObject("tag")["id"].asLong
        val bikes = tag("bikes", 1)
        tag("maths", 2)
        // me is the signed-in app user's id, used in the tags URL below.
        val me = StandIn.signInApp("Browser")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val drawer = main.findViewById<RecyclerView>(R.id.rvGroupsList)!!
        awaitMain { drawer.childCount > 0 }
        (0 until drawer.childCount).map { drawer.getChildAt(it) }.first { "Work" in StandIn.texts(it) }.performClick()

        awaitMain { main.supportFragmentManager.findFragmentById(R.id.container) is TagsByGroupFragment }
        val tags = main.findViewById<RecyclerView>(R.id.rvTagsList)!!
        awaitMain { StandIn.texts(tags).any { it.contains("bikes-$stamp") } }
        println("F9 tags of Work: " + StandIn.texts(tags))
        assertFalse(StandIn.texts(tags).any { it.contains("maths-$stamp") })

        // The row is found again each time, because the RecyclerView may rebind or recycle its
        // views after the subscription changes.
        fun row() = (0 until tags.childCount).map { tags.getChildAt(it) }.first { v -> StandIn.texts(v).any { it.contains("bikes-$stamp") } }
        row().findViewById<View>(R.id.ivTagSubscribe)!!.performClick()
        awaitMain { StandIn.call(other, "GET", "api/v1/users/$me/tags").getAsJsonArray("tags").any { it.asJsonObject["id"].asLong == bikes } }

        // Waits for item animations to finish, so the tap lands on the settled row.
        awaitMain { !tags.isAnimating }
        row().performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TagQueriesActivity::class.java.name, opened.component!!.className)
        // The tag id travels under the ProfileDetailsActivity key; the -1 default makes a missing
        // extra fail the comparison.
        assertEquals(bikes, opened.getLongExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", -1))
    }
}
