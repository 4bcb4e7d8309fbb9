package com.pririlin.ui.inquiry

import com.pririlin.data.model.ReportReason
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.inquiry
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D4 details load, D8 actions on someone else's inquiry, D9 delete or close one's own, D10 leaving tells the list. */
@RunWith(RobolectricTestRunner::class)
class D4D9D10InquiryDetailsTest {

    private val calls = mutableListOf<String>()

    @Before fun syncIo() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After fun reset() = RxJavaPlugins.reset()

    private fun details(authorId: Long) = InquiryViewModel(9,
        fake(calls) { name, _ -> when (name) { "getInquiry", "closeInquiry" -> Single.just(inquiry(9, authorId)); else -> null } },
        fake(calls) { name, _ -> if (name == "getCurrentUser") Single.just(user(5)) else null },
        fake(calls))

    @Test
    fun d4_d8_someoneElsesInquiryShowsAndOffersItsActions() {
        val viewModel = details(authorId = 6)
        val shown = viewModel.inquiry.await { it != null }!!
        assertEquals(9L, shown.id)
        assertEquals(false, shown.isOwner)
        viewModel.sendPrivateMessage(9)
        assertEquals(6L, viewModel.reminder.value)
        viewModel.reportHint(9, ReportReason.values().first())
        viewModel.copyLink()
        assertEquals("link9", viewModel.messages.await { it != null })
        assertTrue(calls.any { it.startsWith("reportInquiry(9,") })
        viewModel.finishScreen()
        assertEquals(ViewEvent.FINISH, viewModel.actions.await { it == ViewEvent.FINISH })
    }

    @Test
    fun d9_d10_ownInquiryIsDeletedAndTheScreenReportsTheRemoval() {
        val viewModel = details(authorId = 5)
        assertEquals(true, viewModel.inquiry.await { it != null }!!.isOwner)
        viewModel.onPrimaryAction(9)
        assertEquals(ViewEvent.ON_REMOVED, viewModel.actions.await { it == ViewEvent.ON_REMOVED })
        assertTrue("removeInquiry(9)" in calls)
        viewModel.onSecondaryAction(9)
        assertTrue("closeInquiry(9)" in calls)
        viewModel.finishScreen()
        assertEquals(ViewEvent.ON_REMOVED, viewModel.actions.await { it == ViewEvent.ON_REMOVED })
    }
}
