package com.pririlin.ui.inquiriesfeed

import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.inquiry
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D3: the card deck shows the first inquiry, "next" marks the card seen and shows the following one, "previous" goes back. */
@RunWith(RobolectricTestRunner::class)
class D3CardDeckTest {

    private val calls = mutableListOf<String>()

    @Test
    fun nextMarksSeenAndPreviousGoesBack() {
        val deck = InquiriesFeedViewModel(
            fake { name, _ -> if (name == "observeUser") Observable.just(InquiryFilters.getDefaultFilters()) else null },
            fake(calls) { name, _ -> if (name == "getInquiries") Single.just(listOf(inquiry(1), inquiry(2), inquiry(3))) else null },
            fake { name, _ -> if (name == "getCurrentUser") Single.just(user(5)) else null })

        assertEquals(1L, deck.getEvents().await { it != null }!!.inquiry.id)

        deck.selectInquiry(1, false)
        val next = deck.getEvents().await { it?.inquiry?.id == 2L }
        assertTrue(next is InquiryAction.PrimaryAction)
        assertTrue(calls.toString(), calls.any { it == "markAsSeen(1)" })

        deck.updateSelection(2)
        val back = deck.getEvents().await { it is InquiryAction.SecondaryAction }!!
        assertEquals(1L, back.inquiry.id)
    }
}
