/*
 * Runs the own profile's logout and delete-account menu items against the backend. The shared
 * helper opens the profile tab, waits for the user's data to load, fires the menu item through the
 * popup's shadow listener and returns the activity the screen then starts. Both tests expect the
 * splash screen, a finishing main activity and an empty stored session. Each then checks the
 * server side of the action.
 */
package com.pririlin.ui.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.api.SessionStore
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** C10, C11: the own profile's menu logs out / deletes the account, clears the session and starts the app again. */
@RunWith(RobolectricTestRunner::class)
class ProfileAccountMenuTest {

    /**
     * A getter, so each use reads the Koin instance that is current at that moment.
     */
    private val koin get() = GlobalContext.get().koin

    /** Opens the own profile tab, picks [item] in its menu and returns the intent the screen then starts. */
    private fun pickInProfileMenu(item: Int, name: String): Pair<MainActivity, Intent> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.action_profile
        shadowOf(Looper.getMainLooper()).idle()
        val header = main.findViewById<View>(Id.viewHeaderCurrentUser)!!
        // the profile uses the user's real id once it has loaded (the name shows, then the profile itself is fetched)
        var idlesAfterName = 0
        // Idles until the name appears, then idles 8 more rounds so the profile fetch can finish.
        // After that the remaining rounds only re-read the header.
        repeat(400) {
            if (idlesAfterName < 8) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
            if (name in StandIn.texts(header)) idlesAfterName++
        }
        header.findViewById<View>(R.id.tvProfileMenu)!!.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's item listener directly with the item, without touching the popup's
        // views.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        // Polls for about 5 seconds; the return inside let leaves the whole function with the
        // first started activity.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(main).nextStartedActivity?.let { return main to it }
            Thread.sleep(25)
        }
        throw AssertionError("nothing started")
    }

    /**
     * Registers a device for the user under the given push identifier and returns the new record's
     * id.
     */
    private fun device(userId: Long, push: String, token: String) =
        StandIn.call(token, "POST", "api/v1/users/$userId/devices", """{"push_identifier":"$push","device_type":"android"}""")
            .getAsJsonObject("device")["id"].asLong

    @Test
    fun c10_logoutRemovesTheDeviceClearsTheSessionAndRestarts() {
        val userId = StandIn.signInApp("Leaving")
        val token = koin.get<SessionStore>().loadPreference()!!
        val push = FirebaseInstanceId.getInstance().instanceId.result!!.token // made at the app's start
        // Completes login() before the device is registered by hand under the app's own push
        // identifier.
        koin.get<UserPushesAuthRepository>().login().blockingAwait()
        val deviceId = device(userId, push, token)

        val (main, restart) = pickInProfileMenu(R.id.action_logout, "Leaving")

        assertEquals("com.pririlin.ui.splash.SplashActivity", restart.component!!.className)
        // The restart must clear the task, and the old main activity must be finishing.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && main.isFinishing)
        assertEquals("", koin.get<SessionStore>().loadPreference())
        // After logout, registering the same push identifier must give a new id, so the old record
        // must be gone.
        assertNotEquals(deviceId, device(userId, push, token))
    }

    @Test
    fun c11_deleteAccountRemovesTheUserOnTheServerAndRestarts() {
        val userId = StandIn.signInApp("Deleting")
        // A second account is needed to ask the server about the deleted user.
        val other = StandIn.register("Asking").first

        val (main, restart) = pickInProfileMenu(R.id.action_delete_account, "Deleting")

        assertEquals("com.pririlin.ui.splash.SplashActivity", restart.component!!.className)
        assertTrue(main.isFinishing)
        assertEquals("", koin.get<SessionStore>().loadPreference())
        assertEquals("not found", StandIn.call(other, "GET", "api/v1/users/$userId")["error"].asString)
    }
}
