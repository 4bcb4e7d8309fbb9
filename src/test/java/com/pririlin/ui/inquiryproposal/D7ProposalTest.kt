/*
 * Robolectric end-to-end tests of proposals against AppBackend. The first test proposes from an
 * inquiry's details with a tag chip as the message, then checks that the chat opened and the
 * author got a notification. It proposes again from a row on the author's inquiries page, then
 * expects a third attempt to be refused with a low-balance dialog that leads to PurchaseActivity.
 * The second test proposes from a tag list reached through a main-screen feed row, and checks that
 * the row's Propose hides after the list comes back. Each proposal screen is built from the intent
 * its caller started; meanwhile the caller's controller is paused and stopped, then restarted, as
 * in real navigation.
 */
package com.pririlin.ui.inquiryproposal

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.chip.ChipGroup
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import com.pririlin.ui.billing.PurchaseActivity
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.inquiriesfeed.FeedScreens
import com.pririlin.ui.MainActivity
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.ui.profile.ProfileNavigator
import com.pririlin.ui.profile.details.ProfileDetailsActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** D7: from someone's inquiry details, the proposal screen offers its group's tags as the message and sends it (the chat opens); the author's inquiries page proposes from a row, which then offers it no more; with the coins spent it offers buying more. */
@RunWith(RobolectricTestRunner::class)
class D7ProposalTest {

    @Test
    fun tagMessageIsProposedThenLowBalanceOffersCoins() {
        // The author registers through StandIn and never uses the app; its token reads the
        // notifications.
        val (author, authorId) = StandIn.register("Asker")
        // The tag's name doubles as the proposal message, so nanoTime makes it unique.
        val tagName = "Tomorrow at noon ${System.nanoTime()}"
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"$tagName","group_id":4}""").getAsJsonObject("tag")["id"].asLong
        // Each inquiry goes into the same tag, without a group_id.
        fun inquiry(text: String) = StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"$text","tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong
        val inquiry = inquiry("Fix my bike")
        // A second inquiry, proposed to later from the author's inquiries page.
        inquiry("Carry a sofa")
        val email = "helper-${System.nanoTime()}@example.org"
        AppBackend.call("POST", "api/v1/auth/users/registration", """{"email":"$email","name":"Helper","password":"secret1","group_ids":[4]}""").first
        // The app signs in as the helper, so the author's inquiries are someone else's.
        GlobalContext.get().koin.get<UserRepository2>().signIn(email, "secret1").blockingGet()

        val intent = Intent(RuntimeEnvironment.getApplication(), InquiryDetailsActivity::class.java).putExtra(InquiryDetailsActivity.EXTRA_KEY_QUERY_ID, inquiry)
        val details = Robolectric.buildActivity(InquiryDetailsActivity::class.java, intent).setup().get()
        awaitMain { "Fix my bike" in StandIn.texts(details) }
        details.findViewById<View>(R.id.tvInquiryFeedProposeContainer)!!.performClick()
        // The proposal screen starts asynchronously.
        awaitMain { shadowOf(details).peekNextStartedActivity() != null }
        // Kept for the third attempt at the end, which reuses this intent.
        val propose = shadowOf(details).nextStartedActivity

        val screen = Robolectric.buildActivity(InquiryProposalActivity::class.java, propose).setup().get()
        val chips = screen.findViewById<ChipGroup>(R.id.tagGroup)!!
        // The message field is taken as the first child of the chips' parent, so this depends on
        // that layout's order.
        val message = (chips.parent as ViewGroup).getChildAt(0) as EditText // the bound message field
        awaitMain { tagName in StandIn.texts(chips) }
        // Before any chip is picked, the message holds the default text.
        assertEquals(screen.getString(R.string.default_inquiry_proposal_msg), message.text.toString())
        (0 until chips.childCount).map { chips.getChildAt(it) }.first { StandIn.texts(it) == listOf(tagName) }.performClick()
        // Picking the chip whose only text is the tag name puts that name into the message.
        awaitMain { message.text.toString() == tagName }
        screen.findViewById<View>(R.id.btnSend)!!.performClick()
        // Sending closes the screen and starts the chat.
        awaitMain { screen.isFinishing }
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        // The chat is with the inquiry's author, and -1 would mean the extra is missing.
        assertEquals(authorId, chat.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        val held = StandIn.call(author, "GET", "api/v1/notifications?filter=proposal").getAsJsonArray("notifications").map { it.asJsonObject }
        // The notification text must end with the chosen tag's name, and the whole list is the
        // failure message.
        assertTrue(held.toString(), held.any { it["inquiry_id"].asLong == inquiry && it["text"].asString.endsWith(tagName) })

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get() // the author's inquiries, from their profile's menu
        // Opens the author's inquiries page from the host through the profile navigator.
        ProfileNavigator().openInquiries(authorId, false).launch(host)
        // The controller is kept to drive the page's lifecycle later.
        val page = Robolectric.buildActivity(ProfileDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val list = page.get().findViewById<RecyclerView>(R.id.rvInquiriesList)!!
        fun sofa() = FeedScreens.row(list, "Carry a sofa")?.findViewById<View>(R.id.tvInquiryFeedProposeContainer)
        // Waits until the sofa row's Propose is on screen, with the page laid out at the fixed
        // size.
        FeedScreens.awaitScreen(page.get()) { sofa()?.isShown == true }
        sofa()!!.performClick()
        awaitMain { shadowOf(page.get()).peekNextStartedActivity() != null }
        // The page is paused and stopped as the proposal screen comes up, as if covered by it.
        val second = Robolectric.buildActivity(InquiryProposalActivity::class.java, shadowOf(page.get()).nextStartedActivity).also { page.pause().stop() }.setup().get()
        second.findViewById<View>(R.id.btnSend)!!.performClick() // spends the rest of the coins
        awaitMain { second.isFinishing }
        // Restarting the page lets it reload, so the row can reflect the proposal.
        page.restart().start().resume()
        FeedScreens.awaitScreen(page.get()) { sofa()!!.visibility == View.GONE } // the row offers no proposal any more
        // A new proposal screen for the first inquiry, built from the kept intent.
        val again = Robolectric.buildActivity(InquiryProposalActivity::class.java, propose).setup().get()
        again.findViewById<View>(R.id.btnSend)!!.performClick()
        // With no coins left, send shows an alert instead of sending.
        awaitMain { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's message is the low-balance text.
        assertEquals(again.getString(R.string.low_balance_send_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Its positive button starts the purchase screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(PurchaseActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /** From a tag's inquiries (main screen feed row -> its tag), a row's proposal hides its Propose, also for a row off screen when the answer comes. */
    @Test
    fun tagListRowProposesThenOffersItNoMore() {
        val (author, _) = StandIn.register("Asker")
        // A fresh tag in group 3, shared by all three inquiries.
        val tag = FeedScreens.tag(author, 3)
        val ids = listOf("D7 walk my dog", "D7 feed my cat", "D7 water my plants").map {
            // ids keeps the order of the list, so ids[0] is the dog walk.
            StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"$it","group_id":3,"tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong }
        // Walker follows group 3 by default, so the app's feed carries the author's inquiries.
        val (walker, _) = FeedScreens.signIn("Walker")
        // MainActivity is built directly, and its own feed list is rvQueriesFeed.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = main.findViewById<RecyclerView>(R.id.rvQueriesFeed)!!
        // The last posted inquiry is the one waited for in the feed.
        FeedScreens.awaitScreen(main) { FeedScreens.row(feed, "D7 water my plants") != null }
        // Tapping a row's tag area opens that tag's inquiries.
        FeedScreens.row(feed, "D7 water my plants")!!.findViewById<View>(R.id.viewTagClickArea)!!.performClick()
        val tags = Robolectric.buildActivity(TagQueriesActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val list = tags.get().findViewById<RecyclerView>(R.id.rvInquiriesList)!!
        fun walk() = FeedScreens.row(list, "D7 walk my dog")?.findViewById<View>(R.id.tvInquiryFeedProposeContainer)
        FeedScreens.awaitScreen(tags.get()) { walk()?.isShown == true } // the third row
        walk()!!.performClick()
        awaitMain { shadowOf(tags.get()).peekNextStartedActivity() != null }
        // The tag list is paused and stopped while the proposal screen is up.
        val screen = Robolectric.buildActivity(InquiryProposalActivity::class.java, shadowOf(tags.get()).nextStartedActivity).also { tags.pause().stop() }.setup().get()
        screen.findViewById<View>(R.id.btnSend)!!.performClick()
        // Sending finishes the proposal screen.
        awaitMain { screen.isFinishing }
        tags.restart().start().resume() // laid out first on the window's own smaller size, where the third row is off screen
        // The fixed-size layout brings the third row on screen, where its Propose must be gone.
        FeedScreens.awaitScreen(tags.get()) { walk()?.visibility == View.GONE }
        // Read with the walker's token, so is_proposed reflects this proposal.
        val held = StandIn.call(walker, "GET", "api/v1/inquiries/${ids[0]}").getAsJsonObject("inquiry")["is_proposed"].asBoolean
        // Prints the list and the server flag to the test output.
        println("D7 tag list: ${StandIn.texts(list)}, backend is_proposed=$held")
        assertTrue(held)
    }
}
