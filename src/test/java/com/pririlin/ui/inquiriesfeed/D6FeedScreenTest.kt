package com.pririlin.ui.inquiriesfeed

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.inquiry
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import com.pririlin.ui.querylist.feed.SelectionViewModel
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D6 (and the D1 / D4 entries): the feed screen shows the rows; a row opens the details, the avatar the author, the tag its inquiries. */
@RunWith(RobolectricTestRunner::class)
class D6FeedScreenTest {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) { setTheme(R.style.AppTheme); super.onCreate(savedInstanceState) }
    }

    @After fun stop() = stopKoin()

    @Test
    fun rowsOpenDetailsAuthorAndTag() {
        stopKoin()
        startKoin { modules(listOf(module {
            viewModel(named("INQUIRIES_FEED_KEY")) { InquiriesFeedViewModel2("FEED_QUERIES_DS",
                fake { n, _ -> if (n == "getInquiries") Single.just(listOf(inquiry(1, 5), inquiry(2, 6))) else null },
                fake { n, _ -> if (n == "getCurrentUser") Single.just(user(5)) else null }, fake(),
                fake { n, _ -> if (n == "observeUser") Observable.just(InquiryFilters.getDefaultFilters()) else null }) }
            viewModel { SelectionViewModel() }
        })) }
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InquiriesFeedFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesFeed)!!
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); list.measure(0, 0); list.layout(0, 0, 1080, 1920); if (list.adapter?.itemCount == 2) return@repeat; Thread.sleep(20) }
        assertEquals(2, list.adapter!!.itemCount)

        val opened = listOf(R.id.tvInquiryFeedDescr, R.id.ivInquiryFeedAvatar, R.id.tvInquiryFeedTagName).map { id ->
            list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(id)!!.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            intent.component!!.shortClassName to intent.extras!!.keySet().map { intent.extras!!.get(it) }
        }
        assertEquals(listOf(".ui.inquiry.InquiryDetailsActivity" to listOf<Any>(2L), ".ui.profile.ExternalUserProfileActivity" to listOf<Any>(6L),
            ".ui.querylist.TagQueriesActivity" to listOf<Any>(7L)), opened)
    }
}
