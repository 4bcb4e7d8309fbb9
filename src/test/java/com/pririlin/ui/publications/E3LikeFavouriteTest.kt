/*
 * One user posts under a fresh tag, and another, signed into the app, likes the post from the tag
 * feed, then opens its details from the row and favourites it there. After each tap the test polls
 * the backend's copy of the post with the liker's token, because is_liked and is_favorited are
 * read per user, so the view checks run only after the request has answered. The details screen is
 * built from the intent that the feed started, as the app opens it.
 */
package com.pririlin.ui.publications

import android.view.View
import android.widget.TextView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.PublicationsKit.feed
import com.pririlin.ui.publications.PublicationsKit.held
import com.pririlin.ui.publications.PublicationsKit.openTagFeed
import com.pririlin.ui.publications.PublicationsKit.post
import com.pririlin.ui.publications.PublicationsKit.row
import com.pririlin.ui.publications.details.PublicationDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E3: a like in the tag feed and a favourite on the details screen it opens show on the screen and the backend holds both. */
@RunWith(RobolectricTestRunner::class)
class E3LikeFavouriteTest {

    @Test
    fun likeInTheFeedFavouriteOnDetails() {
        val (author, _) = StandIn.register("Seller")
        val tag = PublicationsKit.tag(author)
        val id = post(author, "Sofa for free", tag)
        val (reader, _) = PublicationsKit.signIn("Liker")

        val activity = openTagFeed(tag)
        val list = feed(activity) { it.childCount == 1 }
        row(list, "Sofa for free").findViewById<View>(R.id.tvPublicationLike)!!.performClick()
        // Polls the backend rather than the view, so the following view checks see the state after
        // the request has answered.
        awaitMain { held(reader, id)["is_liked"].asBoolean }
        val like = row(list, "Sofa for free").findViewById<TextView>(R.id.tvPublicationLike)!!
        assertTrue(like.isSelected)
        // The count reads 1 because this is the post's first like.
        assertEquals("1", like.text.toString())

        row(list, "Sofa for free").findViewById<View>(R.id.tvPublicationDescription)!!.performClick()
        // nextStartedActivity is the intent that the description click started; building from it
        // opens the details screen with this post's id.
        val details = Robolectric.buildActivity(PublicationDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        awaitMain { "Sofa for free" in StandIn.texts(details) }
        details.findViewById<View>(R.id.ivFavoritePublication)!!.performClick()
        awaitMain { held(reader, id)["is_favorited"].asBoolean }
        assertTrue(details.findViewById<View>(R.id.ivFavoritePublication)!!.isSelected)
        // Besides the new favourite, the like made in the feed must also show as selected on this
        // separate screen.
        assertTrue(details.findViewById<View>(R.id.tvPublicationLike)!!.isSelected)
        // Read with the author's token, the count shows that the like reached the shared post and
        // not just the liker's view.
        assertEquals(1, held(author, id)["likes_count"].asInt)
    }
}
