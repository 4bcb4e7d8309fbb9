package com.pririlin.ui.notifications

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import backend.Backend
import com.pririlin.data.InquiriesRepositoryImpl
import com.pririlin.data.NotificationRepository
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.events.InquiryUpdateBus
import com.pririlin.data.model.ProposalStatus
import com.pririlin.remote.BaseRemoteSource
import com.pririlin.remote.NotificationRemoteDataSource
import com.pririlin.ui.conversation.ChatUser
import com.pririlin.ui.conversation.ResumedOwner
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.conversation.silent
import com.pririlin.ui.notifications3.NotificationsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F10: a proposal shows in the answers tab; accepting it opens the chat with its sender and the backend keeps it accepted. */
@RunWith(RobolectricTestRunner::class)
class F10NotificationsTest {
    private val backend = Backend.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun proposalIsShownAndAccepted() {
        val ann = ChatUser(backend, "Ann")
        val bob = ChatUser(backend, "Bob")
        val inquiry = ann.post("api/v1/inquiries", """{"description":"Need a plumber","group_id":1}""").getAsJsonObject("inquiry")["id"].asLong
        bob.post("api/v1/inquiries/$inquiry/proposal", """{"text":"I can help"}""")

        val viewModel = NotificationsViewModel(NotificationRepository(NotificationRemoteDataSource(ann.api)),
            InquiriesRepositoryImpl(BaseRemoteSource(ann.api), InquiryUpdateBus(), silent()), silent(), silent(), "comment")
        val owner = ResumedOwner()
        var shown: PagedList<Notification>? = null
        var chatWith: Long? = null
        viewModel.notifications.observe(owner, Observer { shown = it })
        viewModel.conversationId.observe(owner, Observer { chatWith = it })
        awaitMain { shown?.size == 1 }
        val proposal = shown!!.single()
        assertEquals("proposal", proposal.type)
        assertEquals(bob.id, proposal.sender.id)
        assertEquals(ProposalStatus.PENDING, proposal.proposalStatus)

        viewModel.onApproved(proposal.notifiableId, bob.id)
        awaitMain { chatWith == bob.id && shown?.singleOrNull()?.proposalStatus == ProposalStatus.ACCEPTED }
    }
}
