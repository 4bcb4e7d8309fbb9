/*
 * Opens ExternalUserProfileActivity and turns its ViewPager to the details (0), gallery (1) or
 * social (2) page, then checks that page's list against what the backend holds. signIn registers
 * and signs the app in and also gets a separate token for reading and writing through
 * StandIn.call. profileTab waits first for the pager's adapter and then for the chosen page's list
 * to have rows. Because io work runs alongside the main looper, every check on the views is
 * reached through waitUntil polling.
 */
package com.pririlin.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import com.pririlin.ui.profile.details.gallery.UserPhotosAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** C3, C4, C5: the profile's details, social and gallery tabs (ExternalUserProfileActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileTabsTest {

    /** Idles the main looper (io work runs meanwhile) until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        // Up to 250 rounds of 20 ms; it returns without failing when time runs out, leaving the
        // caller's assertion to report it.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Signs the app in as a new user of [groups]; returns its id and a session token of its own. */
    private fun signIn(groups: Set<Long>): Pair<Long, String> {
        AppBackend.start()
        val email = "c-${System.nanoTime()}@example.org"
        val users = GlobalContext.get().koin.get<UserRepository2>()
        // [groups] becomes the new user's group set, which the details tab then lists.
        users.register(UserRepository2.CreateUserParam("Owner", "secret1", email, null, null, "email", null, null, groups, -1, "", "")).blockingGet()
        return users.getCurrentUser().blockingGet().id to AppBackend.call("POST", "api/v1/auth/users/session", """{"email":"$email","password":"secret1"}""").first
    }

    /** The profile of [userId] (-1: the signed-in user's own) turned to page [tab]; returns the activity and the page's [list] once it has rows. */
    private fun profileTab(userId: Long, tab: Int, list: Int): Pair<Activity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExternalUserProfileActivity::class.java)
            .putExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, userId)
        val activity = Robolectric.buildActivity(ExternalUserProfileActivity::class.java, intent).setup().get()
        // The pages exist only once the pager has an adapter, which follows the profile's loading.
        waitUntil { activity.findViewById<ViewPager>(Id.vpDetails)?.adapter != null }
        activity.findViewById<ViewPager>(Id.vpDetails)!!.currentItem = tab
        val profile = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("EXTERNAL_USER_PROFILE_FRAGMENT")!!
        // A FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // and the page is found in the profile fragment's child manager by that tag.
        val page = { profile.childFragmentManager.findFragmentByTag("android:switcher:${Id.vpDetails}:$tab")?.view?.findViewById<RecyclerView>(list) }
        waitUntil { (page()?.adapter?.itemCount ?: 0) > 0 }
        return activity to page()!!
    }

    @Test
    fun c3_detailsTabShowsTheCellsAndTheGroups() {
        val (me, token) = signIn(setOf(2L, 3L))
        // Sets the values through the backend before the screen opens, so the details cells should
        // show them.
        StandIn.call(token, "PUT", "api/v1/users/$me", """{"about_me":"Gardener","workplace":"Greenhouse"}""")
        val (activity, cells) = profileTab(-1, 0, R.id.rvProfileCells)
        // The cells can appear before the updated values, so the test waits for the new text.
        waitUntil { StandIn.texts(cells).contains("Gardener") }
        assertTrue(StandIn.texts(cells).containsAll(listOf("About me", "Gardener", "Place of work", "Greenhouse")))
        assertTrue("the name and city cells are left out", !StandIn.texts(cells).contains("Owner"))
        val held = StandIn.call(token, "GET", "api/v1/users/$me/groups").getAsJsonArray("groups").map { it.asJsonObject["name"].asString }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvGroupsTitle)!!.visibility)
        // Both lists are sorted before comparing, so the order in which groups are shown does not
        // matter.
        assertEquals(held.sorted(), StandIn.texts(activity.findViewById<View>(R.id.rvGroups)!!).sorted())
    }

    @Test
    fun c4_socialTabListsTheUsersLinks() {
        StandIn.signInApp("Viewer")
        // register returns the token first and the new user's id second.
        val (token, other) = StandIn.register("Ann")
        StandIn.call(token, "PUT", "api/v1/users/$other", """{"website":"https://ann.example","telegram_username":"ann_t"}""")
        val (_, links) = profileTab(other, 2, R.id.rvProfileCells)
        // Every link row is listed in a fixed order, and rows that were not set show an empty
        // value.
        assertEquals(listOf("Website", "https://ann.example", "Facebook", "", "Instagram", "", "Telegram", "ann_t", "TikTok", ""), StandIn.texts(links))
    }

    @Test
    fun c5_galleryTabUploadsAPhotoAndDeletesTheSelectedOne() {
        val (me, token) = signIn(setOf(1L))
        val (activity, photos) = profileTab(-1, 1, R.id.rvPhotos)
        // With no photos the list shows the empty-state text and the upload prompt.
        assertEquals(listOf("No photos yet", "Upload a photo"), StandIn.texts(photos))
        val picked = File.createTempFile("photo", ".jpg")
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.findViewById<View>(R.id.btnUploadPhoto)!!.performClick()
        // The upload button asks for a file with GET_CONTENT; the test answers it with a real
        // 40×30 JPEG.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // After the upload the list switches to UserPhotosAdapter with one photo.
        waitUntil { photos.adapter is UserPhotosAdapter && photos.adapter!!.itemCount == 1 }
        val held = StandIn.call(token, "GET", "api/v1/users/$me/personal_photos").getAsJsonArray("personal_photos")
        assertEquals(1, held.size())
        assertEquals(1, photos.adapter!!.itemCount)

        // The layout is needed so that position 0 has a view holder to click.
        photos.measure(0, 0); photos.layout(0, 0, 1080, 1920)
        // Tapping a photo selects it, which makes the delete button visible.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.findViewById<View>(R.id.btnDeletePhotos)!!.apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // Deleting the only photo brings back the empty state, and the backend then holds no
        // photos.
        waitUntil { StandIn.texts(photos).contains("No photos yet") }
        assertEquals(0, StandIn.call(token, "GET", "api/v1/users/$me/personal_photos").getAsJsonArray("personal_photos").size())
        assertEquals(listOf("No photos yet", "Upload a photo"), StandIn.texts(photos))
    }
}
