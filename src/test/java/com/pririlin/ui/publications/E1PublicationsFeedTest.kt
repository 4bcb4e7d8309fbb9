/*
 * Seeds a tag with 22 posts and one post under another tag, signs the app in as a different user,
 * and drives the tag's publications screen through PublicationsKit. The feed helper lays the list
 * out and polls until its condition holds, so each wait is also a check: first that the adapter
 * holds all 22 bike posts, then that scrolling binds the oldest one.
 */
package com.pririlin.ui.publications

import android.view.View
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.publications.PublicationsKit.feed
import com.pririlin.ui.publications.PublicationsKit.openTagFeed
import com.pririlin.ui.publications.PublicationsKit.post
import com.pririlin.ui.publications.PublicationsKit.tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E1: a tag's publications screen lists that tag's posts (no others), newest first, page 1 then page 2 as the list is read. */
@RunWith(RobolectricTestRunner::class)
class E1PublicationsFeedTest {

    @Test
    fun tagFeedListsTheTagsPostsPageByPage() {
        val (author, _) = StandIn.register("Poster")
        val bikes = tag(author, "bikes")
        (1..22).forEach { post(author, "Bike $it", bikes) }
        // This music post is the one that must never appear in the bikes feed.
        post(author, "Guitar", tag(author, "music"))
        StandIn.signInApp("Reader")

        val activity = openTagFeed(bikes)
        val list = feed(activity) { it.childCount > 0 && it.adapter!!.itemCount == 22 }
        val first = StandIn.texts(list.getChildAt(0))
        // The tag name is checked as a prefix because tag() appends a dash and a nanoTime suffix
        // to the name it is given.
        assertTrue(first.toString(), "Bike 22" in first && first.any { it.startsWith("bikes-") } && "Poster" in first)
        // A post with no media shows no play marker.
        assertFalse(list.getChildAt(0).findViewById<View>(R.id.ivVideoMarker)!!.isShown)
        // Position 21 is the last of 22 zero-based items, so the next wait passes only once the
        // oldest post is bound.
        list.scrollToPosition(21)
        feed(activity) { "Bike 1" in StandIn.texts(it) }
        assertFalse("Guitar" in StandIn.texts(list))
        // The count is still 22 after scrolling, so no post was added twice and the music post
        // stayed out.
        assertEquals(22, list.adapter!!.itemCount)
    }
}
