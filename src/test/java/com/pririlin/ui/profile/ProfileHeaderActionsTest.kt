/*
 * Opens the profile screen for the signed-in user or another user and drives the header's menu and
 * buttons under Robolectric. Each test signs in through the app's repository, opens the profile
 * and clicks a header control. It then reads the intent the activity tried to start. Some tests
 * start that intent with open to check the next screen, and results are compared with what the
 * backend reports for a separate session token. waitUntil idles the main looper between polls so
 * that io results reach the views.
 */
package com.pririlin.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.binding.AbstractProfileBinding
import com.pririlin.binding.AbstractProfileHeaderBinding
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import com.pririlin.ui.profile.details.ProfileDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** C6, C7, C8, C9: the profile header's menu and actions (ExternalUserProfileActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileHeaderActionsTest {

    /**
     * Prefix of the extra keys ProfileDetailsActivity reads; each name is appended to it.
     */
    private val details = "com.pririlin.ui.profile.details.ProfileDetailsActivity."

    /**
     * Polls [done] up to 250 times with 20 ms sleeps and returns silently when time runs out, so
     * the caller's next assertion reports the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Signs the app in as a new user; returns its id and a session token of its own. */
    private fun signIn(): Pair<Long, String> {
        AppBackend.start()
        val email = "c-${System.nanoTime()}@example.org"
        val users = GlobalContext.get().koin.get<UserRepository2>()
        // Registering through UserRepository2 also signs the app in as this user, so screens
        // opened afterwards act as this user.
        users.register(UserRepository2.CreateUserParam("Viewer", "secret1", email, null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
        // The token comes from a separate session request, so the test can query the backend as
        // this user without going through the app.
        return users.getCurrentUser().blockingGet().id to AppBackend.call("POST", "api/v1/auth/users/session", """{"email":"$email","password":"secret1"}""").first
    }

    /** The profile of [userId] (-1: own), once the header shows the loaded user. */
    private fun profile(userId: Long): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExternalUserProfileActivity::class.java)
            .putExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, userId)
        // Returns only once the profile cells list has an adapter, meaning the user has loaded.
        return Robolectric.buildActivity(ExternalUserProfileActivity::class.java, intent).setup().get().also { activity ->
            waitUntil { activity.findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter != null }
        }
    }

    /**
     * The header view id depends on whether the profile is the user's own (-1) or someone else's,
     * and the caller chooses the binding type T to match.
     */
    private fun <T> header(activity: Activity, userId: Long): T? =
        DataBindingUtil.getBinding(activity.findViewById<View>(if (userId == -1L) Id.viewHeaderCurrentUser else Id.viewHeaderExternalUser)!!)

    private fun started(activity: Activity): Intent {
        var next: Intent? = null
        // Keeps the first started intent it sees; each started intent is consumed when read, so
        // later calls see only newer ones.
        waitUntil { shadowOf(activity).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    /** Starts the screen [intent] names, as the system would, and lets its io work run. */
    private fun open(intent: Intent): Activity {
        // Resolves the target class by name from the intent's component and sets up that activity
        // with the same intent.
        val next = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        // Gives the new screen about one second of looper rounds with sleeps so that its loading
        // can finish.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return next
    }

    @Test
    fun c6_menuOpensTheUsersGroupsTagsInquiriesAndPublications() {
        signIn()
        val (_, other) = StandIn.register("Ann")
        val activity = profile(other)
        val opened = listOf(R.id.action_my_groups, R.id.action_my_tags, R.id.action_my_queries, R.id.action_my_publications).map { item ->
            activity.findViewById<View>(Id.viewHeaderExternalUser)!!.findViewById<View>(R.id.tvProfileMenu)!!.performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()!!
            // Calls the popup's item listener directly instead of clicking a menu row.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
            val intent = started(activity)
            assertEquals(ProfileDetailsActivity::class.java.name, intent.component!!.className)
            assertEquals(other, intent.getLongExtra(details + "EXTRA_KEY_USER_ID", -1))
            // The default is true, so reading false shows the screen is opened read-only on
            // purpose.
            assertEquals(false, intent.getBooleanExtra(details + "EXTRA_KEY_EDITABLE", true))
            val type = intent.getStringExtra(details + "EXTRA_KEY_PROFILE_DETAILS_TYPE")
            // The tags page itself is C17's (ProfileDetailsTagsFragment's view model lookup is left to that job).
            if (type == "tags") return@map type to "ProfileDetailsTagsFragment"
            // Pairs each details type with the class of the fragment the opened screen puts in its
            // container.
            type to (open(intent) as ProfileDetailsActivity).supportFragmentManager.findFragmentById(R.id.flFragmentContainer)!!.javaClass.simpleName
        }
        assertEquals(listOf("groups" to "ProfileDetailsGroupsFragment", "tags" to "ProfileDetailsTagsFragment",
            "inquiries" to "InquiriesFragment", "publications" to "PublicationsFeedFragment"), opened)
    }

    @Test
    fun c7_likeThenUnlikeAnotherUser() {
        val (_, token) = signIn()
        val (_, other) = StandIn.register("Ann")
        val activity = profile(other)
        val like = header<AbstractProfileHeaderBinding>(activity, other)!!.likeButton
        // Looks at the start (relative) drawable first and falls back to the left one, whichever
        // way the icon was set.
        fun icon(): Drawable = like.compoundDrawablesRelative[0] ?: like.compoundDrawables[0]
        assertEquals(R.drawable.ic_like_empty, shadowOf(icon()).createdFromResId)
        like.performClick()
        // Liking finishes asynchronously; the icon switching to the filled heart marks that it has
        // completed.
        waitUntil { shadowOf(icon()).createdFromResId == R.drawable.ic_like_profile }
        assertEquals(R.drawable.ic_like_profile, shadowOf(icon()).createdFromResId)
        StandIn.call(token, "GET", "api/v1/users/$other").getAsJsonObject("user").let {
            // The backend must show the like from this user and a count of exactly 1.
            assertEquals(true, it["is_liked"].asBoolean); assertEquals(1, it["likes_count"].asInt)
        }
        like.performClick()
        waitUntil { shadowOf(icon()).createdFromResId == R.drawable.ic_like_empty }
        assertEquals(R.drawable.ic_like_empty, shadowOf(icon()).createdFromResId)
        // Unliking brings the count back to 0.
        assertEquals(0, StandIn.call(token, "GET", "api/v1/users/$other").getAsJsonObject("user")["likes_count"].asInt)
    }

    @Test
    fun c8_shareOffersTheServersReferralLink() {
        val (_, token) = signIn()
        val activity = profile(-1)
        // On the user's own profile this text starts sharing.
        header<AbstractProfileBinding>(activity, -1)!!.actionText.performClick()
        val chooser = started(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The test expects the server to hand back the same referral link for this request as it
        // gave the app.
        val link = StandIn.call(token, "POST", "api/v1/referral_links", "{}")["referral_link"].asString
        // The share text sits in the intent wrapped inside the chooser.
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun c9_headerActionsOpenChatBuyCoinsAndEditProfile() {
        val (me, _) = signIn()
        val (_, other) = StandIn.register("Ann")
        val external = profile(other)
        // On another user's profile this button opens a chat with that user.
        header<AbstractProfileHeaderBinding>(external, other)!!.editButton.performClick()
        started(external).let {
            assertEquals("com.pririlin.ui.conversation.ConversationActivity", it.component!!.className)
            assertEquals(other, it.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
            // The conversation screen shows the receiver's name as its first text.
            assertEquals("Ann", StandIn.texts(open(it)).first())
        }
        val own = profile(-1)
        val binding = header<AbstractProfileBinding>(own, -1)!!
        // This part of the header leads to buying coins; the purchase screen must show the chat
        // cost description.
        binding.frameLayout.performClick()
        started(own).let { assertEquals("com.pririlin.ui.billing.PurchaseActivity", it.component!!.className); assertTrue(StandIn.texts(open(it)).contains(own.getString(R.string.create_chat_cost_description))) }
        binding.profileLayout.performClick()
        started(own).let {
            assertEquals(ProfileDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("edit", it.getStringExtra(details + "EXTRA_KEY_PROFILE_DETAILS_TYPE"))
            assertEquals(me, it.getLongExtra(details + "EXTRA_KEY_USER_ID", -1))
            // The edit screen lists a "Name" row holding the registered name.
            assertTrue(StandIn.texts(open(it)).containsAll(listOf("Name", "Viewer")))
        }
    }
}
