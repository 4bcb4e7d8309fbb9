/*
 * Drives MainActivity under Robolectric with data on the live backend. Another user registered
 * through StandIn sends the signed-in user one message. The test then checks that the messages tab
 * badge shows 1, that the first-run TutorialDialogFragment appears once but not on a second start,
 * and that the bottom navigation and the filters menu start the expected activities. The add tab
 * shows two create buttons that back hides without finishing the activity, and a RESULT_OK from
 * inquiry creation returns the screen to the feed tab.
 */
package com.pririlin.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pririlin.R
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.inquiriesfeed.filters.InquiryFiltersActivity
import com.pririlin.ui.inquirycreation.CreateInquiryActivity
import com.pririlin.ui.publications.creation.CreatePublicationActivity
import com.pririlin.ui.querylist.feed.QueriesFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F1: the main screen's first-run tutorial, unread badge, messages tab, add tab (its create buttons), and filters menu (feed, map, profile and drawer have their own tests). */
@RunWith(RobolectricTestRunner::class)
class F1MainScreenTest {

    @Test
    fun badgeCountsUnreadMessagesAndTabsOpenTheirScreens() {
        val (bob, _) = StandIn.register("Bob")
        val ann = StandIn.signInApp("Ann")
        // The conversations query with user_id returns the conversation between Bob and the app's
        // user, and the first entry's id is used for the message.
        val conversation = StandIn.call(bob, "GET", "api/v1/conversations?user_id=$ann").getAsJsonArray("conversations")[0].asJsonObject["id"]
        StandIn.call(bob, "POST", "api/v1/conversations/$conversation/messages", """{"text":"Hi Ann"}""")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        val messages = nav.findViewById<ViewGroup>(R.id.action_messages)!!
        // The badge is taken as the last child of the messages item view, so it must be added
        // after the item's own views.
        val badge = messages.getChildAt(messages.childCount - 1) as TextView
        awaitMain { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())
        val tutorials = { main.supportFragmentManager.fragments.count { it is TutorialDialogFragment } }
        awaitMain { tutorials() == 1 } // the user's first start
        main.supportFragmentManager.fragments.first { it is TutorialDialogFragment }.requireView().findViewById<View>(R.id.btnClose)!!.performClick()
        // Runs the dismissal transaction at once so the count below sees the dialog gone.
        main.supportFragmentManager.executePendingTransactions()
        assertEquals(0, tutorials())
        // A second MainActivity for the same user. Waiting until AppPreferences holds userData
        // means the user is loaded before the tutorial count is checked.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain { again.getViewModel<AppPreferences>().userData.value != null }
        assertEquals(0, again.supportFragmentManager.fragments.count { it is TutorialDialogFragment })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is QueriesFeedFragment)

        nav.selectedItemId = R.id.action_messages
        // Selecting the messages tab starts ConversationActivity instead of replacing the
        // container, and the badge is hidden afterwards.
        assertEquals(ConversationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, badge.visibility)

        shadowOf(main).clickMenuItem(R.id.action_filters)
        assertEquals(InquiryFiltersActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        nav.selectedItemId = R.id.action_profile
        // The two views are fetched once and reused across the later tab selections. Index 0 is
        // flCreateInquiry and index 1 is flCreatePublication.
        val create = listOf(R.id.flCreateInquiry, R.id.flCreatePublication).map { main.findViewById<View>(it)!! }
        nav.selectedItemId = R.id.action_add_query
        assertEquals(listOf("Create query", "Create publication"), create.flatMap { StandIn.texts(it) })
        // Back hides the create buttons rather than closing the activity.
        main.onBackPressed()
        assertTrue(create.all { it.visibility == View.GONE } && !main.isFinishing)
        nav.selectedItemId = R.id.action_add_query
        // Either create button hides both buttons once it is tapped.
        create[1].performClick()
        assertEquals(CreatePublicationActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(create.all { it.visibility == View.GONE })
        nav.selectedItemId = R.id.action_add_query
        create[0].performClick()
        val add = shadowOf(main).nextStartedActivityForResult
        assertEquals(CreateInquiryActivity::class.java.name, add.intent.component!!.className)
        // Handing RESULT_OK back for the inquiry-creation request must bring back the feed
        // fragment and select the feed tab.
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, null)
        awaitMain { main.supportFragmentManager.findFragmentById(R.id.container) is QueriesFeedFragment }
        assertEquals(R.id.action_feed, nav.selectedItemId)
    }
}
