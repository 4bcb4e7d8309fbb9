/*
 * Runs the query details screen for two users in turn. The viewer shares the link, which shows as
 * a toast matching the backend's sharing_link, then opens the image gallery and the author's
 * profile and favourites the query. The owner then opens the query from MainActivity's feed tab
 * and deletes it through the action sheet and its confirmation. The details screen finishes with a
 * removal result, which is fed back to the main activity so its feed reloads without the row.
 * Order matters: the viewer's screen is finished and the looper drained before the owner signs in.
 */
package com.pririlin.ui.query

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pririlin.binding.QueryListItemBaseBinding
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.ui.conversation.AppUser
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.profile.ExternalUserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** F5: a viewer shares the link, opens the images and the author, favourites the query; its owner opens it from the feed tab and deletes it: the screen closes with its result and the feed reloads without it. */
@RunWith(RobolectricTestRunner::class)
class F5QueryDetailsTest {

    /**
     * The unique description is both open's ready signal and the row text searched for in the
     * feed.
     */
    private val bike = "Fix my bike ${System.nanoTime()}"

    /**
     * The default intent carries the id under the screen's extra key; the owner's pass uses the
     * intent that the feed started instead. The wait requires both the description and the owner's
     * name as the title.
     */
    private fun open(id: Long, intent: Intent = Intent(RuntimeEnvironment.getApplication(), QueryDetailsActivity::class.java).putExtra("QueryDetailsActivity.EXTRA_KEY_QUERY_ID", id)): Activity {
        return Robolectric.buildActivity(QueryDetailsActivity::class.java, intent).setup().get()
            .also { activity -> awaitMain { bike in StandIn.texts(activity) && activity.title == "Owner" } }
    }

    @Test
    fun favouriteImagesAuthorShareAndDelete() {
        val owner = AppUser("Owner")
        val tag = owner.call("POST", "api/v1/tags", """{"name":"chores${System.nanoTime()}","group_id":1}""").getAsJsonObject("tag")["id"]
        // One attachment, so the preview image has something to open.
        val query = owner.call("POST", "api/v1/inquiries", """{"description":"$bike","group_id":1,"tag_id":$tag,"attachments":["http://localhost/bike.jpg"]}""")
            .getAsJsonObject("inquiry")["id"].asLong
        val viewer = AppUser("Viewer").signInApp()
        var details = open(query)

        shadowOf(details).clickMenuItem(R.id.action_share_link)
        // The shared link shows as a toast and must equal the sharing_link that the owner reads
        // from the backend.
        assertEquals(owner.call("GET", "api/v1/inquiries/$query").getAsJsonObject("inquiry")["sharing_link"].asString, ShadowToast.getTextOfLatestToast())
        details.findViewById<View>(R.id.ivPreviewImage)!!.performClick()
        // The gallery counts as open once it is added under its tag.
        awaitMain { details.supportFragmentManager().findFragmentByTag("ImagesGalleryFragment") is ImagesGalleryFragment }
        details.findViewById<View>(R.id.tvUserName)!!.performClick()
        val profile = shadowOf(details).nextStartedActivity
        assertEquals(ExternalUserProfileActivity::class.java.name, profile.component!!.className)
        // The author's name opens the external profile with the owner's id; -1 makes a missing
        // extra fail.
        assertEquals(owner.id, profile.getLongExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, -1))
        // The query header is a data-bound child of containerQueryItem, and its binding gives
        // access to the header's icons.
        val header = DataBindingUtil.getBinding<QueryListItemBaseBinding>(details.findViewById<ViewGroup>(R.id.containerQueryItem)!!.getChildAt(0))!!
        header.shareIcon.performClick() // the favourite star
        // Polled with the viewer's token, because is_favorited is read per user.
        awaitMain { viewer.call("GET", "api/v1/inquiries/$query").getAsJsonObject("inquiry")["is_favorited"].asBoolean }

        details.finish()
        // the viewer's requests still in flight would store the viewer's session again when they answer
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(25) }
        owner.signInApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup() // the owner's feed tab: the query's card opens its details for a result
        val feed = main.get().findViewById<RecyclerView>(R.id.rvQueriesFeed)!!
        FeedScreens.awaitScreen(main.get()) { FeedScreens.row(feed, bike) != null }
        FeedScreens.row(feed, bike)!!.performClick()
        // The details screen is started for a result; its intent is kept both to build that screen
        // and to deliver the result back.
        val started = shadowOf(main.get()).nextStartedActivityForResult
        // Pausing and stopping main puts it behind the details screen while that screen is in
        // front.
        main.pause().stop()
        details = open(query, started.intent)
        details.findViewById<View>(R.id.ibEdit)!!.performClick()
        awaitMain { details.supportFragmentManager().fragments.any { it is DialogFragment } }
        // The action sheet is the first DialogFragment in the details screen's fragment manager.
        val actions = details.supportFragmentManager().fragments.first { it is DialogFragment }.requireView()
        actions.findViewById<View>(R.id.tvDeleteQuery)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { details.isFinishing }
        // The removal flag must be true; the false default makes a missing extra fail.
        assertEquals(true, shadowOf(details).resultIntent.getBooleanExtra("QueryDetailsActivity.EXTRA_KEY_IS_REMOVED", false))
        // Read with the viewer's token, the deleted query no longer comes back.
        assertEquals(null, viewer.call("GET", "api/v1/inquiries/$query").get("inquiry"))
        main.restart().start()
        // Main is restarted and started before the result arrives and resumed after it, the order
        // in which a returning activity gets its result.
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        main.resume()
        // Each poll also idles the main looper for one second, so the row's removal animation can
        // run.
        FeedScreens.awaitScreen(main.get()) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); FeedScreens.row(feed, bike)?.isShown != true } // the feed reloads without it (its row animated out, or the list hidden when empty)
    }

    /**
     * open returns a plain Activity, so the cast gives access to the support fragment manager.
     */
    private fun Activity.supportFragmentManager() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
}
