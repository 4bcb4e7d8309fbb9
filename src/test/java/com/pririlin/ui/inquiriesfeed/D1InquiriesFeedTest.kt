package com.pririlin.ui.inquiriesfeed

import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.remote.request.FilteredInquiriesRequest
import com.pririlin.remote.request.InquiriesPageRequest
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.inquiry
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D1: the feed pages the inquiries, marks the user's own, refreshes, and follows the saved filters (D11). */
@RunWith(RobolectricTestRunner::class)
class D1InquiriesFeedTest {

    private val queries = mutableListOf<Any?>()
    private val filters = BehaviorSubject.createDefault(InquiryFilters.getDefaultFilters())

    private val viewModel = InquiriesFeedViewModel2("FEED_QUERIES_DS",
        fake { name, args -> if (name == "getInquiries") Single.just(listOf(inquiry(queries.size * 10L + 1, 5), inquiry(queries.size * 10L + 2))).also { queries += args[0] } else null },
        fake { name, _ -> if (name == "getCurrentUser") Single.just(user(5)) else null },
        fake(), fake { name, _ -> if (name == "observeUser") filters else null })

    @Test
    fun pagesRefreshesAndFollowsFilters() {
        var rows = viewModel.pagedInquiries.await { it?.size == 2 }!!
        assertEquals(listOf(1L, 2L), rows.map { it.id })
        assertEquals(listOf(true, false), rows.map { it.isOwner })
        assertTrue(queries[0] is InquiriesPageRequest)

        viewModel.refresh()
        rows = viewModel.pagedInquiries.await { it?.firstOrNull()?.id == 11L }!!
        assertEquals(2, queries.size)

        filters.onNext(InquiryFilters(City(3, "Town"), 20, 30, "female", emptyList()))
        viewModel.pagedInquiries.await { it?.firstOrNull()?.id == 21L }
        assertTrue(queries[2] is FilteredInquiriesRequest)
    }
}
