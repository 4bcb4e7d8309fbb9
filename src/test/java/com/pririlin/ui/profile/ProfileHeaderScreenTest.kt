/*
 * Checks that the profile header shows visibility, likes and coins, both on the own-profile tab in
 * MainActivity and on ExternalUserProfileActivity for another user. Users are registered through
 * the app's UserRepository2, and the last one registered is the signed-in user. Each check polls
 * the header until the expected likes text appears and then asserts on all three values together
 * with the tab count.
 */
package com.pririlin.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C1, C2: the own profile tab and another user's profile show the header (likes, coins) and the three tabs. */
@RunWith(RobolectricTestRunner::class)
class ProfileHeaderScreenTest {

    private fun register(name: String): Long {
        AppBackend.start()
        val users = GlobalContext.get().koin.get<UserRepository2>()
        val param = UserRepository2.CreateUserParam(name, "secret1", "c-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(1L), -1, "", "")
        // The cast fails the test with an exception if registration does not return a
        // Resource.Success.
        return (users.register(param).blockingGet() as Resource.Success).value.user.id!!
    }

    /** Idles the main looper until the header's likes text reads [likes] (the signed-in user's shows first); the header's visibility, likes and coins. */
    private fun Activity.header(header: Int, likes: String): Triple<Int, String, String> {
        var view: TextView? = null
        // Up to 200 looper rounds with 20 ms sleeps; if the text never matches, the loop simply
        // ends and the values returned make the assertion fail.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            view = findViewById<View>(header)?.findViewById(R.id.tvRating)
            if (view?.text == likes) break
            Thread.sleep(20)
        }
        return Triple(findViewById<View>(header)!!.visibility, view!!.text.toString(), findViewById<View>(header)!!.findViewById<TextView>(R.id.tvCoinCount)!!.text.toString())
    }

    @Test
    fun c1_profileTabShowsTheSignedInUser() {
        register("Own")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the profile item switches MainActivity to the own-profile tab, which holds the
        // current-user header.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.action_profile
        // A freshly registered user starts with 0 likes and 20 coins.
        assertEquals(Triple(View.VISIBLE, "0 likes", "20 coins"), main.header(Id.viewHeaderCurrentUser, "0 likes"))
        assertEquals(3, main.findViewById<TabLayout>(Id.tlTabs)!!.tabCount)
    }

    @Test
    fun c2_anotherUsersProfileShowsLikesCoinsAndTabs() {
        val other = register("Other")
        register("Viewer")
        // Viewer, registered last, is the signed-in user, so this like is counted on Other's
        // profile as "1 like".
        GlobalContext.get().koin.get<UserRepository2>().likeUser(other).blockingAwait()
        val intent = Intent(RuntimeEnvironment.getApplication(), ExternalUserProfileActivity::class.java)
            .putExtra("com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID", other)
        val activity = Robolectric.buildActivity(ExternalUserProfileActivity::class.java, intent).setup().get()
        assertEquals(Triple(View.VISIBLE, "1 like", "20 coins"), activity.header(Id.viewHeaderExternalUser, "1 like"))
        assertEquals(3, activity.findViewById<TabLayout>(Id.tlTabs)!!.tabCount)
    }
}
