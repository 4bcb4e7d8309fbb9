/*
 * Posts an inquiry in group 3, signs a reader in, hosts InquiriesFeedFragment through mainWith,
 * and waits for the inquiry's row. A second post followed by a refresh must put the new row first.
 * Saving filters through the InquiryFiltersRepository from Koin makes the feed match nothing,
 * which shows llDescriptionContainer, and its btnSubscribe must start InquiryFiltersActivity.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pririlin.R
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquiriesfeed.FeedScreens.mainWith
import com.pririlin.ui.inquiriesfeed.FeedScreens.post
import com.pririlin.ui.inquiriesfeed.FeedScreens.row
import com.pririlin.ui.inquiriesfeed.filters.InquiryFiltersActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D1: the feed lists the newest inquiries, pull to refresh shows a new one, saved filters that match nothing show the empty state, whose button opens the filters. */
@RunWith(RobolectricTestRunner::class)
class D1InquiriesFeedTest {

    @Test
    fun feedRefreshesAndShowsTheEmptyState() {
        val (author, _) = StandIn.register("Poster")
        post(author, "D1 first inquiry", 3)
        FeedScreens.signIn("Reader")
        val activity = mainWith(InquiriesFeedFragment())
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesFeed)!!
        awaitScreen(activity) { row(list, "D1 first inquiry") != null }

        post(author, "D1 second inquiry", 3)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitScreen(activity) { row(list, "D1 second inquiry") != null }
        // The newer inquiry is the first child, so the feed puts the newest at the top.
        assertEquals(list.getChildAt(0), row(list, "D1 second inquiry"))

        // Filters saved for a group nobody posts in, by female authors only: nothing matches.
        GlobalContext.get().koin.get<InquiryFiltersRepository>()
            .saveFilters(InquiryFilters(City.empty, 17, 70, "Женский", listOf(Group2(5, "Home", "", 4, 0)))).blockingAwait()
        // isShown is true only when the view and all its ancestors are visible.
        awaitScreen(activity) { activity.findViewById<View>(R.id.llDescriptionContainer)!!.isShown }
        activity.findViewById<View>(R.id.btnSubscribe)!!.performClick()
        assertEquals(InquiryFiltersActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
