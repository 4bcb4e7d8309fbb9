package com.pririlin.ui.inquiryproposal

import androidx.fragment.app.FragmentActivity
import com.pririlin.data.domain.model.Query
import com.pririlin.data.domain.model.Tag
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D7: the proposal screen offers the group's tags as messages, sends the proposal and opens the chat with the author. */
@RunWith(RobolectricTestRunner::class)
class D7ProposalTest {

    private val calls = mutableListOf<String>()

    @After fun reset() = RxJavaPlugins.reset()

    @Test
    fun tagBecomesTheMessageAndSendingOpensTheChat() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val viewModel = InquiryProposalViewModel(4,
            fake(calls) { name, _ -> if (name == "getPage") Single.just(listOf(Tag(id = 1, name = "I can help"))) else null },
            fake { name, _ -> if (name == "getCurrentUser") Single.just(user(5)) else null },
            fake(calls) { name, _ -> if (name == "sendProposal") Single.just(Query(8, null, 1, 0, user(6), user(5))) else null })
        val tag = viewModel.tags.await { it != null }!!.single()
        assertTrue(calls.toString(), calls.first().startsWith("getPage([4],1,40"))

        viewModel.selectTag(tag)
        viewModel.sendInquiry(9)
        val open = viewModel.navigation.await { it != null }!!
        assertTrue(calls.toString(), "sendProposal(9,I can help)" in calls)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        open.launch(activity)
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(6L, chat.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        assertTrue(activity.isFinishing)
    }
}
