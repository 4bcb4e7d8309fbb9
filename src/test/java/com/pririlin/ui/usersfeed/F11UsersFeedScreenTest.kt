/*
 * Registers two people who share a fresh nanoTime name prefix, plus a user named Viewer, through
 * the app's UserRepository2. It then hosts UsersFeedFragment in a FragmentActivity. waitFor polls
 * the adapter's item count while draining the main looper: first for at least two rows, then,
 * after the search text is set to Bob's full name, for exactly one. The remaining row must be Bob,
 * and tapping it must start ExternalUserProfileActivity with Bob's id.
 */
package com.pririlin.ui.usersfeed

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.ExternalUserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * F11: the users feed (listing everyone but the viewer) finds a backend user by name and a tap opens that user's profile. Nothing in the
 * app creates UsersFeedContainerFragment, so the feed is hosted in a plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner::class)
class F11UsersFeedScreenTest {

    /**
     * Throws ClassCastException if registration gives anything other than Resource.Success, and
     * fails on the !! if the user has no id.
     */
    private fun register(name: String): Long {
        val param = UserRepository2.CreateUserParam(name, "secret1", "f11-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(1L), -1, "", "")
        return (GlobalContext.get().koin.get<UserRepository2>().register(param).blockingGet() as Resource.Success).value.user.id!!
    }

    /**
     * Runs up to 200 rounds about 20 ms apart, roughly 4 s. Each round runs queued main-thread
     * work, measures with unspecified size (0 is an UNSPECIFIED spec) and lays out so rows bind.
     * If the condition never holds, it returns anyway and the assertions after it fail.
     */
    private fun RecyclerView.waitFor(rows: (Int) -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            measure(0, 0); layout(0, 0, 1080, 1920)
            if (rows(adapter!!.itemCount)) return
            Thread.sleep(20)
        }
    }

    @Test
    fun findsPeopleByNameAndOpensAProfile() {
        AppBackend.start()
        val name = "Feed${System.nanoTime()}"
        // The shared prefix plus the nanoTime stamp makes "$name Bob" match only one registered
        // person.
        register("$name Ann"); val bob = register("$name Bob"); register("Viewer")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UsersFeedFragment.newInstance()).commitNow()
        val list = activity.findViewById<RecyclerView>(Id.rvUsersFeed)!!
        // At least two rows, since other users may already exist beside the two just registered.
        list.waitFor { it >= 2 }
        activity.findViewById<TextView>(Id.acSearchUsers)!!.text = "$name Bob"
        list.waitFor { it == 1 }
        // findViewHolderForAdapterPosition finds the row only because waitFor has already laid the
        // list out.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("$name Bob", row.findViewById<TextView>(R.id.tvUserFeedName)!!.text.toString())

        row.findViewById<android.view.View>(R.id.clContentContainer)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalUserProfileActivity::class.java.name, started.component!!.className)
        // The -1 default makes a missing extra fail the comparison.
        assertEquals(bob, started.getLongExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, -1))
    }
}
