/*
 * Seeds three inquiries through StandIn: two under a fresh plumbing tag and one under a music tag.
 * It then signs in another user and opens TagQueriesActivity from the intent that
 * TagQueriesActivity.start launched, read back from the host's started activities. It waits for
 * two rows, checks their order and that the music inquiry is absent, then taps the first row and
 * checks that the details intent carries the newest inquiry's id.
 */
package com.pririlin.ui.querylist

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E9: the tag inquiries screen, started as the code starts it, lists that tag's inquiries (no others); a row opens the inquiry's details. */
@RunWith(RobolectricTestRunner::class)
class E9TagQueriesTest {

    @Test
    fun listsTheTagsInquiriesAndOpensOne() {
        val (author, _) = StandIn.register("Asker")
        // Tag names get a nanoTime suffix, so each run creates new tags; the helper returns the
        // created tag's id.
        fun tag(name: String) = StandIn.call(author, "POST", "api/v1/tags", """{"name":"$name-${System.nanoTime()}","group_id":1}""").getAsJsonObject("tag")["id"].asLong
        fun inquiry(text: String, tag: Long) = StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"$text","tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong
        val plumbing = tag("plumbing")
        inquiry("Leaking tap", plumbing)
        // Created after Leaking tap, so it is expected first in the list.
        val newest = inquiry("Blocked sink", plumbing)
        inquiry("Guitar lessons", tag("music"))
        StandIn.signInApp("Viewer")

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TagQueriesActivity.start(host, plumbing)
        // Robolectric records the intent that start() launched instead of opening the screen, so
        // the screen is built from that intent on the next line.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(TagQueriesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesList)!!
        awaitMain { list.childCount == 2 }
        val shown = StandIn.texts(list)
        println("E9 list: $shown")
        // Filtering to the two known texts drops every other text in the rows. The list comparison
        // then fixes the order as newest first.
        assertEquals(listOf("Blocked sink", "Leaking tap"), shown.filter { it == "Blocked sink" || it == "Leaking tap" })
        assertFalse("Guitar lessons" in shown)

        // By the check above, row 0 holds the newest inquiry; the tap goes to its description
        // view.
        list.getChildAt(0).findViewById<android.view.View>(R.id.tvInquiryFeedDescr)!!.performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(InquiryDetailsActivity::class.java.name, details.component!!.className)
        // The -1 default makes a missing extra fail the comparison.
        assertEquals(newest, details.getLongExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", -1))
    }
}
