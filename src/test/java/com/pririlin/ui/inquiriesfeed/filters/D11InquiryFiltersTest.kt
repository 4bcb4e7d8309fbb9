/*
 * Robolectric end-to-end test against the running AppBackend. Two authors post in group 4, and a
 * user following only group 1 opens the filters from the main menu. That user toggles groups,
 * picks the female option and applies. The test then reads the user's groups from the server and
 * waits for the feed to show only the matching author's inquiry.
 */
package com.pririlin.ui.inquiriesfeed.filters

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquiriesfeed.FeedScreens.mainWith
import com.pririlin.ui.inquiriesfeed.FeedScreens.post
import com.pririlin.ui.inquiriesfeed.FeedScreens.row
import com.pririlin.ui.inquiriesfeed.InquiriesFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D11: the filters screen (from the main menu) shows the followed group (Work); picking another group and female authors, apply follows the group on the server and the feed shows only matching inquiries. */
@RunWith(RobolectricTestRunner::class)
class D11InquiryFiltersTest {

    /**
     * Registers a new author in group 4 and returns only its token. The nanoTime in the email
     * keeps each run's accounts apart.
     */
    private fun author(name: String, sex: String) = AppBackend.call("POST", "api/v1/auth/users/registration",
        """{"email":"d11-$name-${System.nanoTime()}@example.org","name":"$name","password":"secret1","sex":"$sex","group_ids":[4]}""").first

    @Test
    fun applyFollowsTheGroupAndTheFeedFollowsTheFilters() {
        AppBackend.start()
        // The two authors differ only in the sex value sent at registration, so the feed check at
        // the end tests the gender filter.
        post(author("Olga", "Женский"), "D11 yoga partner", 4)
        post(author("Oleg", "Мужской"), "D11 football team", 4)
        // The app signs in following group 1 only, which the filters screen must show as
        // activated.
        val (me, myId) = FeedScreens.signIn("Picky", setOf(1L))
        val main = mainWith(InquiriesFeedFragment())
        val feed = main.findViewById<RecyclerView>(R.id.rvInquiriesFeed)!!

        shadowOf(main).clickMenuItem(R.id.action_filters)
        // The filters screen is built from the intent the menu click started, so it gets that
        // intent's extras.
        val filters = Robolectric.buildActivity(InquiryFiltersActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val groups = filters.findViewById<RecyclerView>(R.id.rvGroupsList)!!
        // Waits for both rows and for Work to be marked as followed before any toggling.
        awaitScreen(filters) { row(groups, "Travel") != null && row(groups, "Work")?.isActivated == true }
        row(groups, "Travel")!!.performClick()
        // Tapping the already followed Work row takes it off, leaving Travel as the only choice.
        row(groups, "Work")!!.performClick()
        filters.findViewById<View>(R.id.rbGenderFemale)!!.performClick()
        // More digits than an Int holds: taken as a very high age, which apply caps like any age over 70.
        filters.findViewById<EditText>(R.id.etAgeEnd)!!.setText("99999999999")
        filters.findViewById<View>(R.id.btnApply)!!.performClick()
        // The screen finishing is the sign that apply ran.
        awaitScreen(filters) { filters.isFinishing }

        // After the toggles the server must hold exactly group 4 for this user.
        assertEquals(listOf(4L), StandIn.call(me, "GET", "api/v1/users/$myId/groups").getAsJsonArray("groups").map { it.asJsonObject["id"].asLong })
        // Both conditions in one wait: the matching author's inquiry appears, and the other
        // author's is absent once the feed reloads.
        awaitScreen(main) { row(feed, "D11 yoga partner") != null && row(feed, "D11 football team") == null }
    }
}
