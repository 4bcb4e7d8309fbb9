/*
 * Posts two inquiries in group 3, the older one first, signs a player in, and hosts
 * InquiryCardDeckFragment. The deck starts on the newer card. Next must show the older card and
 * make the server count one view of the newer one, and previous must bring the newer card back.
 * card reads the deck's texts again at every poll.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.View
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquiriesfeed.FeedScreens.mainWith
import com.pririlin.ui.inquiriesfeed.FeedScreens.post
import com.pririlin.ui.querylist.feed.InquiryCardDeckFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D3: the deck shows the newest inquiry; next shows the one before it and marks the first seen on the server; previous goes back. */
@RunWith(RobolectricTestRunner::class)
class D3CardDeckTest {

    @Test
    fun nextMarksSeenAndPreviousGoesBack() {
        val (author, _) = StandIn.register("Dealer")
        post(author, "D3 older card", 3)
        // The newer inquiry's id is kept so its views_count can be read later.
        val newer = post(author, "D3 newer card", 3)["id"].asLong
        val (me, _) = FeedScreens.signIn("Player")
        val activity = mainWith(InquiryCardDeckFragment())
        val deck = activity.findViewById<View>(R.id.flCardDeckContainer)!!
        val card = { StandIn.texts(deck) }
        awaitScreen(activity) { "D3 newer card" in card() }

        deck.findViewById<View>(R.id.viewNextCard)!!.performClick()
        awaitScreen(activity) { "D3 older card" in card() && "D3 newer card" !in card() }
        // Read right after the deck settles, with no polling, so the view must be recorded by the
        // time the older card shows.
        assertEquals(1, StandIn.call(me, "GET", "api/v1/inquiries/$newer").getAsJsonObject("inquiry")["views_count"].asInt)

        deck.findViewById<View>(R.id.viewPreviousCard)!!.performClick()
        // Each wait checks that one card is present and the other absent, so the deck shows a
        // single card at a time.
        awaitScreen(activity) { "D3 newer card" in card() && "D3 older card" !in card() }
    }
}
