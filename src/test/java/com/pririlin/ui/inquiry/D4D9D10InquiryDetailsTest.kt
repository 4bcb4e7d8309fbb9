/*
 * Robolectric tests of the inquiry details screen as seen by the inquiry's own author, with
 * AppBackend behind it. ownInquiry registers a user over HTTP, signs the app's repository in with
 * the same credentials, and creates a tag and an inquiry. confirm opens the action sheet, taps an
 * action and accepts the confirmation dialog. One test reaches details from a tag list opened for
 * result, deletes the inquiry and hands the result back to the list. The other opens details
 * directly, closes the inquiry and leaves with back; both check the removed flag in the result
 * intent.
 */
package com.pririlin.ui.inquiry

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.querylist.TagQueriesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** D4, D9, D10: the app's user opens their own inquiry's details, deletes or closes it (after a confirm), and leaving tells the list. */
@RunWith(RobolectricTestRunner::class)
class D4D9D10InquiryDetailsTest {

    /** The app signed in as a new user over its own repository; returns that user's token and an inquiry of theirs in a new tag. */
    private fun ownInquiry(text: String): Triple<String, Long, Long> {
        // Starts the backend before the registration call below.
        AppBackend.start()
        val email = "owner-${System.nanoTime()}@example.org"
        val token = AppBackend.call("POST", "api/v1/auth/users/registration", """{"email":"$email","name":"Olga","password":"secret1","group_ids":[4]}""").first
        // Signing the app in with the same email and password makes it the inquiry's owner, so the
        // owner's actions are offered.
        GlobalContext.get().koin.get<UserRepository2>().signIn(email, "secret1").blockingGet()
        val tag = StandIn.call(token, "POST", "api/v1/tags", """{"name":"d4-${System.nanoTime()}","group_id":4}""").getAsJsonObject("tag")["id"].asLong
        // The inquiry carries only tag_id, no group_id; the triple holds token, tag id and inquiry
        // id.
        return Triple(token, tag, StandIn.call(token, "POST", "api/v1/inquiries", """{"description":"$text","tag_id":$tag}""").getAsJsonObject("inquiry")["id"].asLong)
    }

    /** Opens the inquiry's action sheet on the details screen, taps [action] and confirms. */
    private fun confirm(details: FragmentActivity, action: Int) {
        details.findViewById<View>(R.id.ivInquiryFeedMenu)!!.performClick()
        // The action sheet is a DialogFragment that shows asynchronously, so the wait comes before
        // the lookup.
        awaitMain { details.supportFragmentManager.fragments.any { it is DialogFragment } }
        val sheet = details.supportFragmentManager.fragments.first { it is DialogFragment }
        // The tapped action shows a confirmation, and the latest dialog is taken to be it, so
        // nothing else may open a dialog in between.
        sheet.requireView().findViewById<View>(action)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun d4_d9_d10_openedFromTheTagListDeletedAndGoneFromTheList() {
        val (token, tag, inquiry) = ownInquiry("Paint my fence")
        // A plain activity gives TagQueriesActivity.start something to launch from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TagQueriesActivity.start(host, tag)
        // Built from the intent that start recorded on the host.
        val list = Robolectric.buildActivity(TagQueriesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvInquiriesList)!!
        awaitMain { "Paint my fence" in StandIn.texts(rows) }
        // The new tag holds only this inquiry, so the first row is it, and tapping its description
        // opens the details.
        rows.getChildAt(0).findViewById<View>(R.id.tvInquiryFeedDescr)!!.performClick()
        // It was started for result, and the same intent later carries the result back to the
        // list.
        val opened = shadowOf(list).nextStartedActivityForResult

        val details = Robolectric.buildActivity(InquiryDetailsActivity::class.java, opened.intent).setup().get()
        awaitMain { "Paint my fence" in StandIn.texts(details) }
        // The title is the owner's name as registered.
        assertEquals("Olga", details.title.toString())
        confirm(details, R.id.tvDeleteInquiry)
        // Deleting finishes the screen with RESULT_OK and the removed flag.
        awaitMain { details.isFinishing }
        val result = shadowOf(details).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        // The extra key is written as a literal, so renaming the activity's key breaks this check.
        assertEquals(true, result.getBooleanExtra("InquiryDetailsActivity.EXTRA_KEY_IS_REMOVED", false))
        // The backend answers a deleted inquiry with a not found error.
        assertEquals("not found", StandIn.call(token, "GET", "api/v1/inquiries/$inquiry")["error"].asString)

        // Hands the details' own result back to the list as the framework would, after which the
        // row must leave the list.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, result)
        awaitMain { "Paint my fence" !in StandIn.texts(list) }
    }

    @Test
    fun d9_d10_closedThenBackTellsTheListItWasRemoved() {
        val (token, _, inquiry) = ownInquiry("Walk my dog")
        // Opened straight by id, without a list waiting for a result.
        val intent = Intent(RuntimeEnvironment.getApplication(), InquiryDetailsActivity::class.java).putExtra(InquiryDetailsActivity.EXTRA_KEY_QUERY_ID, inquiry)
        val details = Robolectric.buildActivity(InquiryDetailsActivity::class.java, intent).setup().get()
        awaitMain { "Walk my dog" in StandIn.texts(details) }
        confirm(details, R.id.tvDisableInquiry)
        // Closing keeps the inquiry on the server but marks it inactive, and the wait ties the
        // check to the server rather than the screen.
        awaitMain { !StandIn.call(token, "GET", "api/v1/inquiries/$inquiry").getAsJsonObject("inquiry")["is_active"].asBoolean }
        // Back is pressed only after the progress overlay is gone, so the screen is no longer busy
        // with the close.
        awaitMain { details.findViewById<View>(R.id.flProgressBarContainer)!!.visibility == View.GONE }

        details.onBackPressedDispatcher.onBackPressed()
        awaitMain { details.isFinishing }
        // A closed inquiry is reported to the caller as removed too.
        assertEquals(true, shadowOf(details).resultIntent.getBooleanExtra("InquiryDetailsActivity.EXTRA_KEY_IS_REMOVED", false))
    }
}
