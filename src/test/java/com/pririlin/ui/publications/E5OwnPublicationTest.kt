/*
 * The app's own user disables one of two posts and deletes the other from the profile publications
 * list, which is opened through ProfileNavigator as the app opens it. The sheet helper opens a
 * row's menu and waits until the Delete entry shows, which marks the owner's sheet. It then taps
 * the chosen action and confirms the AlertDialog that follows with its positive button. Afterwards
 * only the disabled post is listed, the deleted one is gone from the backend, and the disabled
 * post's sheet no longer offers Disable.
 */
package com.pririlin.ui.publications

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.profile.ProfileNavigator
import com.pririlin.ui.publications.PublicationsKit.feed
import com.pririlin.ui.publications.PublicationsKit.held
import com.pririlin.ui.publications.PublicationsKit.post
import com.pririlin.ui.publications.PublicationsKit.row
import com.pririlin.ui.profile.details.ProfileDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** E5: in the user's own publications (profile), disable one and delete another, each after the confirmation. */
@RunWith(RobolectricTestRunner::class)
class E5OwnPublicationTest {

    @Test
    fun disableAndDeleteOwnPublications() {
        val (me, myId) = PublicationsKit.signIn("Owner")
        val tag = PublicationsKit.tag(me)
        val kept = post(me, "Lamp to give away", tag)
        val gone = post(me, "Chair to give away", tag)
        // A bare FragmentActivity serves only as the launch host; its next started intent is the
        // profile screen's.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProfileNavigator().openPublications(myId, true).launch(host)
        val activity = Robolectric.buildActivity(ProfileDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Both own posts must be bound before any menu is opened.
        val list = feed(activity) { it.childCount == 2 }
        fun sheet(text: String, action: Int) {
            row(list, text).findViewById<View>(R.id.ivPublicationMenu)!!.performClick()
            awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvDeletePublication)?.isShown == true }
            ShadowDialog.getLatestDialog().findViewById<View>(action)!!.performClick()
            // Waiting for an AlertDialog makes sure the confirmation is up before its positive
            // button is pressed.
            awaitMain { ShadowDialog.getLatestDialog() is AlertDialog }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        sheet("Lamp to give away", R.id.tvDisablePublication)
        // Disabling keeps the post on the backend but sets is_active to false.
        awaitMain { !held(me, kept)["is_active"].asBoolean }
        sheet("Chair to give away", R.id.tvDeletePublication)
        // The deleted row drops out of the list, so one child is left.
        feed(activity) { it.childCount == 1 }
        // The disabled post is still listed, so disabling does not take a post off its owner's
        // list.
        assertEquals(listOf("Lamp to give away"), StandIn.texts(list).filter { it.endsWith("give away") })
        // After deletion, the backend's answer for that id carries no post object.
        assertFalse(StandIn.call(me, "GET", "api/v1/posts/$gone").has("post"))
        row(list, "Lamp to give away").findViewById<View>(R.id.ivPublicationMenu)!!.performClick()
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvDeletePublication)?.isShown == true }
        // For a disabled post the sheet hides Disable, while Delete still shows.
        assertFalse(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDisablePublication)!!.isShown)
    }
}
