/*
 * Posts one inquiry in group 3 and one in group 4, signs a member in, and opens
 * GroupInquiriesActivity with group 3 in the intent extra. The list must show the group 3 inquiry
 * as its first row and must not show the group 4 one. The empty-state container must stay gone.
 */
package com.pririlin.ui.inquiriesfeed

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquiriesfeed.FeedScreens.post
import com.pririlin.ui.inquiriesfeed.FeedScreens.row
import com.pririlin.ui.inquiriesfeed.groups.GroupInquiriesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** D2: one group's screen lists that group's inquiries, newest first, and not another group's. */
@RunWith(RobolectricTestRunner::class)
class D2GroupInquiriesTest {

    @Test
    fun groupScreenListsTheGroupsInquiries() {
        val (author, _) = StandIn.register("Coach")
        post(author, "D2 sports inquiry", 3)
        post(author, "D2 travel inquiry", 4)
        FeedScreens.signIn("Member")

        val intent = Intent(RuntimeEnvironment.getApplication(), GroupInquiriesActivity::class.java)
            .putExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.GroupInquiriesActivity", 3L)
        val activity = Robolectric.buildActivity(GroupInquiriesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvInquiriesList)!!
        awaitScreen(activity) { row(list, "D2 sports inquiry") != null }
        // The group 3 inquiry must be the first child, at the top of the list.
        assertEquals(list.getChildAt(0), row(list, "D2 sports inquiry"))
        assertNull(row(list, "D2 travel inquiry"))
        // GONE, not just hidden, shows that the empty state is off when there are rows.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llDescriptionContainer)!!.visibility)
    }
}
