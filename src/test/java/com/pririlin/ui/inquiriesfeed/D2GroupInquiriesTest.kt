package com.pririlin.ui.inquiriesfeed

import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.inquiry
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D2: one group's feed pages the group repository's inquiries (page 1 of 20 first). */
@RunWith(RobolectricTestRunner::class)
class D2GroupInquiriesTest {

    private val calls = mutableListOf<String>()

    @Test
    fun groupFeedListsTheGroupsInquiries() {
        val viewModel = InquiriesFeedViewModel2("GROUP_QUERIES_DS",
            fake(calls) { name, args -> if (name == "getInquiries") Single.just(if (args[0] == 1) listOf(inquiry(3), inquiry(4)) else listOf()) else null as Any? },
            fake { name, _ -> if (name == "getCurrentUser") Single.just(user(5)) else null }, fake(), fake())
        assertEquals(listOf(3L, 4L), viewModel.pagedInquiries.await { it?.size == 2 }!!.map { it.id })
        assertEquals("getInquiries(1,20)", calls.first { it.startsWith("getInquiries") })
    }
}
