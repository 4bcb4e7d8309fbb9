/*
 * Opens the profile menu's detail pages, one ProfileDetailsActivity per page, with data created on
 * the backend, and checks both the rows shown and the effect of each tap on the server. Pages are
 * started by launching the navigator's action from a bare host and building the recorded intent.
 * Lists are laid out by hand at a fixed size, because nothing draws the screen. The await helper
 * drives the main looper and polls until a condition returns non-null.
 */
package com.pririlin.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.api.SessionStore
import com.pririlin.data.repository.TagsRepository
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.StandIn
import com.pririlin.ui.profile.details.ProfileDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** C16-C18: the profile menu's pages (ProfileDetailsActivity): a user's groups, tags, inquiries and publications, against the backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailsPagesTest {

    /**
     * The last six digits of nanoTime keep tag names and texts distinct between runs.
     */
    private val stamp = System.nanoTime().toString().takeLast(6)
    /**
     * The token is read from the stored session on each access; it throws if no one is signed in.
     */
    private val token get() = GlobalContext.get().koin.get<SessionStore>().loadPreference()!!

    /**
     * Idles and polls up to 300 times at 25 ms, about 7.5 seconds, and returns the first non-null
     * value. Predicates are written as takeIf or takeUnless, so false becomes null.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** Starts the page the profile menu's [action] starts. */
    private fun open(action: ActivityAction): ProfileDetailsActivity {
        // The host only exists to run the action; its recorded start is then built into the real
        // page.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        action.launch(host)
        return Robolectric.buildActivity(ProfileDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The page's list once it holds [count] rows, laid out. */
    private fun ProfileDetailsActivity.rows(list: Int, count: Int): RecyclerView =
        await { findViewById<RecyclerView>(list)?.takeIf { it.adapter?.itemCount == count } }.apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /** The row at [position], scrolled to (a row may fill the list's height). */
    private fun RecyclerView.row(position: Int): android.view.View {
        // Scrolls and lays out again so the holder at that position is bound; the !! fails if it
        // is not.
        scrollToPosition(position); measure(0, 0); layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The action sheet of the page's first row, opened from its menu. */
    private fun ProfileDetailsActivity.sheet(): View {
        // Expects exactly one inquiry row; its menu opens a DialogFragment, whose view is the
        // sheet.
        rows(R.id.rvInquiriesList, 1).row(0).findViewById<View>(R.id.ivInquiryFeedMenu)!!.performClick()
        return await { supportFragmentManager.fragments.firstOrNull { it is DialogFragment }?.view }
    }

    /**
     * The JSON array is read under the same key as the path segment, for example "groups" or
     * "tags".
     */
    private fun ids(userId: Long, what: String) = StandIn.call(token, "GET", "api/v1/users/$userId/$what").getAsJsonArray(what).map { it.asJsonObject["id"].asLong }

    @Test
    fun c16_anotherUsersGroupsAreListedAndOwnGroupsAreSubscribedAndUnsubscribed() {
        val (otherToken, other) = StandIn.register("Member")
        StandIn.call(otherToken, "POST", "api/v1/groups/3/group_subscription", "{}")
        val me = StandIn.signInApp("Joiner")

        // The other user's page is expected to show two groups, Work first and then Sports.
        val theirs = open(ProfileNavigator().openGroups(other, false)).rows(R.id.rvGroupsList, 2)
        assertEquals(listOf("Work", "Sports"), (0..1).map { StandIn.texts(theirs.row(it)).first() })

        val page = open(ProfileNavigator().openGroups(me, true))
        // Six groups are expected on one's own page, with row 0 subscribed and row 2 not.
        assertEquals(listOf(true, false), page.rows(R.id.rvGroupsList, 6).run { listOf(row(0).isActivated, row(2).isActivated) })
        // Per the checks that follow, row 2 is group 3 and row 0 is group 1.
        page.rows(R.id.rvGroupsList, 6).row(2).performClick()
        await { ids(me, "groups").takeIf { 3L in it } }
        page.rows(R.id.rvGroupsList, 6).row(0).performClick()
        // After both taps the server must list only group 3.
        assertEquals(listOf(3L), await { ids(me, "groups").takeIf { 1L !in it } })
        // The rows' activated states must swap to match the server.
        await { page.rows(R.id.rvGroupsList, 6).run { listOf(row(0).isActivated, row(2).isActivated) }.takeIf { it == listOf(false, true) } }
    }

    @Test
    fun c17_aUsersTagOpensItsInquiriesAndOwnTagsAreUnsubscribedAndSubscribed() {
        val (otherToken, other) = StandIn.register("Tagger")
        val tagId = StandIn.call(otherToken, "POST", "api/v1/tags", """{"name":"Pottery$stamp","group_id":3}""").getAsJsonObject("tag")["id"].asLong
        StandIn.call(otherToken, "POST", "api/v1/tags/$tagId/tag_subscription", "{}")
        val me = StandIn.signInApp("Follower")

        val theirs = open(ProfileNavigator().openTags(other, false))
        val row = theirs.rows(R.id.rvTagsList, 1).row(0)
        // The row's texts serve as the failure message.
        assertTrue(StandIn.texts(row).toString(), StandIn.texts(row).any { it.contains("Pottery$stamp") })
        row.performClick()
        val opened = shadowOf(theirs).nextStartedActivity
        assertEquals("com.pririlin.ui.querylist.TagQueriesActivity", opened.component!!.className)
        // The tag row opens the tag's inquiry list with the tag's id as an extra.
        assertEquals(tagId, opened.getLongExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", -1))

        // Called with true, and waited on, before the own tags page opens; that page is then
        // expected to show this one tag checked.
        GlobalContext.get().koin.get<TagsRepository>().setPageFlag(tagId, true).blockingGet()
        val mine = open(ProfileNavigator().openTags(me, true))
        fun subscribe() = mine.rows(R.id.rvTagsList, 1).row(0).findViewById<CheckedTextView>(R.id.ivTagSubscribe)!!
        assertTrue(subscribe().isChecked)
        val checked = subscribe().checkMarkDrawable!!.current // one line: a small icon, the name, the control in its state
        // One line: the row stays under 200 px tall, and its second child gets a width.
        assertTrue(mine.rows(R.id.rvTagsList, 1).row(0).run { height < 200 && (this as ViewGroup).getChildAt(1).width > 0 })
        subscribe().performClick()
        await { ids(me, "tags").takeIf { tagId !in it } }
        // Returns true once the control is no longer checked.
        await { true.takeUnless { subscribe().isChecked } }
        // The checked and unchecked states must draw different check marks.
        assertTrue(subscribe().checkMarkDrawable!!.current != checked)
        subscribe().performClick()
        await { ids(me, "tags").takeIf { tagId in it } }
        assertTrue(await { subscribe().isChecked.takeIf { it } })
        // Checking again restores the same drawable as at the start.
        assertEquals(checked, subscribe().checkMarkDrawable!!.current)
    }

    @Test
    fun c18_aUsersInquiriesAndPublicationsAreListedAndAnInquirysMenuActs() {
        val (otherToken, other) = StandIn.register("Author")
        val tag = StandIn.call(otherToken, "POST", "api/v1/tags", """{"name":"plumbing$stamp","group_id":3}""").getAsJsonObject("tag")["id"]
        StandIn.call(otherToken, "POST", "api/v1/inquiries", """{"description":"Need a plumber $stamp","group_id":3,"tag_id":$tag}""")
        StandIn.call(otherToken, "POST", "api/v1/posts", """{"description":"Garden photos $stamp","group_id":3}""")
        val me = StandIn.signInApp("Reader")
        // One's own inquiry uses the same tag, so it can be disabled from one's own page.
        val mine = StandIn.call(token, "POST", "api/v1/inquiries", """{"description":"Fix my roof $stamp","group_id":3,"tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong

        val theirPage = open(ProfileNavigator().openInquiries(other, false))
        val inquiries = theirPage.rows(R.id.rvInquiriesList, 1)
        assertTrue(StandIn.texts(inquiries.row(0)).toString(), StandIn.texts(inquiries.row(0)).any { it.contains("Need a plumber $stamp") })
        theirPage.sheet().findViewById<View>(R.id.tvSubscribeTag)!!.performClick()
        // Subscribing from the sheet must add the inquiry's tag to one's own tags.
        await { ids(me, "tags").takeIf { tag.asLong in it } }
        theirPage.sheet().findViewById<View>(R.id.tvShareInquiry)!!.performClick()
        // The share start wraps the real intent, which is read from EXTRA_INTENT.
        val shared = await { shadowOf(theirPage).nextStartedActivity }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.isNotEmpty())
        val ownPage = open(ProfileNavigator().openInquiries(me, true))
        // Disabling asks for confirmation, and the server must then report the inquiry as
        // inactive.
        ownPage.sheet().findViewById<View>(R.id.tvDisableInquiry)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { true.takeUnless { StandIn.call(token, "GET", "api/v1/inquiries/$mine").getAsJsonObject("inquiry")["is_active"].asBoolean } }
        // The publications page must list the other user's single post.
        val posts = open(ProfileNavigator().openPublications(other, false)).rows(R.id.rvPublicationsFeed, 1)
        assertTrue(StandIn.texts(posts.row(0)).toString(), StandIn.texts(posts.row(0)).any { it.contains("Garden photos $stamp") })
    }
}
