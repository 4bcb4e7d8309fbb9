/*
 * Checks search on the tag feed from end to end. The two posts carrying the unique word sit under
 * tags other than the one opened, so they can appear only through search. The query is typed
 * padded with spaces and in upper case, so the match must ignore surrounding spaces and letter
 * case. Clearing the field must bring back the plain tag feed, which holds only the red kettle.
 */
package com.pririlin.ui.publications

import android.widget.EditText
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.publications.PublicationsKit.feed
import com.pririlin.ui.publications.PublicationsKit.openTagFeed
import com.pririlin.ui.publications.PublicationsKit.post
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E2: typing in the feed's search box lists the publications that match (any tag); clearing it brings the feed back. */
@RunWith(RobolectricTestRunner::class)
class E2SearchPublicationsTest {

    @Test
    fun searchListsMatchesAndClearingRestoresTheFeed() {
        val (author, _) = StandIn.register("Maker")
        // The nanoTime suffix makes the word unique to this run, so posts left by earlier runs
        // cannot match it.
        val word = "zq${System.nanoTime()}"
        val tag = PublicationsKit.tag(author)
        post(author, "Red kettle", tag)
        post(author, "Blue kettle $word", PublicationsKit.tag(author))
        post(author, "Green kettle $word", PublicationsKit.tag(author))
        StandIn.signInApp("Seeker")
        val activity = openTagFeed(tag)
        feed(activity) { "Red kettle" in StandIn.texts(it) }

        val search = activity.findViewById<EditText>(R.id.acSearchPublication)!!
        search.setText(" ${word.uppercase()} ")
        val list = feed(activity) { "Blue kettle $word" in StandIn.texts(it) }
        // Green was posted after Blue and is listed first, so search results are newest first.
        assertEquals(listOf("Green kettle $word", "Blue kettle $word"), StandIn.texts(list).filter { it.contains("kettle") })
        search.setText("")
        // The empty query is the case SearchQueryFilter lets through, and it returns the list to
        // the tag's own posts.
        feed(activity) { StandIn.texts(it).filter { t -> t.contains("kettle") } == listOf("Red kettle") }
    }
}
