/*
 * Checks the main screen's feed through backend calls. The first test registers Bob with raw
 * AppBackend calls and Ann through the app's UserRepository2, then drives MainActivity by hand
 * until Bob's inquiry and its tag appear. The second uses the FeedScreens and StandIn helpers to
 * post three inquiries. It opens each row's action sheet, compares the options for another user's
 * inquiry with those for an own one, and checks on the server that report, close and delete took
 * effect. Its local sheet helper waits until no sheet is left open before opening the next one.
 */
package com.pririlin.ui.querylist

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.inquiriesfeed.FeedScreens
import com.pririlin.ui.querylist.actions.QueryItemActionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** E10: the main screen's feed tab lists the inquiries of the groups the user follows, with their tags. */
@RunWith(RobolectricTestRunner::class)
class E10MainFeedTest {

    @Test
    fun feedTabShowsAFollowedGroupsInquiry() {
        AppBackend.start()
        // The email carries nanoTime so registration never hits an existing account; the first
        // part of the returned pair is the token for the next calls.
        val (bobToken, _) = AppBackend.call("POST", "api/v1/auth/users/registration",
            """{"email":"e10-bob-${System.nanoTime()}@example.org","name":"Bob","password":"secret1","group_ids":[6]}""")
        val tag = AppBackend.call("POST", "api/v1/tags", """{"name":"bikes","group_id":6}""", bobToken).second.getAsJsonObject("tag")["id"].asLong
        AppBackend.call("POST", "api/v1/inquiries", """{"description":"Need a bike repair","location_id":9,"group_id":6,"tag_id":$tag,"valid_till_date":"2027-02-01"}""", bobToken)
        // Ann is registered through UserRepository2 from Koin's global context, following group 6
        // as Bob's inquiry does; blockingGet waits for the call before the activity is built.
        GlobalContext.get().koin.get<UserRepository2>().register(UserRepository2.CreateUserParam("Ann", "secret1",
            "e10-ann-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(6L), -1, "", "")).blockingGet()

        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        var texts = emptyList<String>()
        // Gives the feed up to 200 rounds of about 25 ms each. Each round drains the main looper,
        // forces a 1080 by 1920 measure and layout so RecyclerView binds its rows, and reads every
        // TextView's text again.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            texts = texts(root)
            if ("Need a bike repair" in texts) break
            Thread.sleep(25)
        }
        // texts.toString() becomes the failure message, showing what was on screen instead.
        assertTrue(texts.toString(), "Need a bike repair" in texts && "bikes" in texts)
    }

    /** E10: the feed row's sheet: another's inquiry offers message and report (its reasons), an own one close and delete, which reach the backend. */
    @Test
    fun actionSheetReportsClosesAndDeletes() {
        val stamp = System.nanoTime()
        val (bob, _) = StandIn.register("Bob")
        val (ann, _) = FeedScreens.signIn("Ann", setOf(6L))
        val deleting = FeedScreens.post(ann, "Walk my dog $stamp", 6)["id"].asLong
        val closing = FeedScreens.post(ann, "Sell my sofa $stamp", 6)["id"].asLong
        val others = FeedScreens.post(bob, "Lost my keys $stamp", 6)["id"].asLong
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rvQueriesFeed)!!
        // sheet waits until the row is present and no QueryItemActionDialog is left from the
        // previous step, then taps ibEdit and waits for the new sheet's view.
        fun sheet(text: String): View {
            FeedScreens.awaitScreen(main) { FeedScreens.row(list, text) != null && main.supportFragmentManager.fragments.none { it is QueryItemActionDialog } }
            FeedScreens.row(list, text)!!.findViewById<View>(R.id.ibEdit)!!.performClick()
            FeedScreens.awaitScreen(main) { main.supportFragmentManager.fragments.any { it is QueryItemActionDialog && it.view != null } }
            return main.supportFragmentManager.fragments.first { it is QueryItemActionDialog }.requireView()
        }
        fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // held reads an inquiry's state as Ann, the author of both the closing and the deleting
        // inquiry.
        fun held(id: Long) = StandIn.call(ann, "GET", "api/v1/inquiries/$id").getAsJsonObject("inquiry")

        FeedScreens.awaitScreen(main) { FeedScreens.row(list, "Lost my keys $stamp") != null }
        // A pass with a true predicate only lets pending work run between the two scrolls.
        list.scrollToPosition(list.adapter!!.itemCount - 1) // away and back (when the feed is long): the row is bound again
        FeedScreens.awaitScreen(main) { true }
        list.scrollToPosition(0)
        sheet("Lost my keys $stamp").run {
            // Another user's inquiry offers messaging, subscribing, report and block, but no close
            // or delete.
            assertEquals(listOf("Actions", "Share link", "Send a private message", "Subscribe to tag", "Report", "Block user"), StandIn.texts(this))
            findViewById<View>(R.id.tvReportQuery)!!.performClick()
            // Report swaps the sheet's items for its reasons; Spam must raise the inquiry's
            // reports_count to 1, read as Bob.
            FeedScreens.awaitScreen(main) { StandIn.texts(this) == listOf("Actions", "Spam", "Scam", "Foul language") }
            findViewById<View>(R.id.tvSpamHint)!!.performClick()
        }
        FeedScreens.awaitScreen(main) { StandIn.call(bob, "GET", "api/v1/inquiries/$others").getAsJsonObject("inquiry")["reports_count"].asInt == 1 }
        sheet("Sell my sofa $stamp").run {
            // An own inquiry offers only share, close and delete.
            assertEquals(listOf("Actions", "Share link", "Close", "Delete"), StandIn.texts(this))
            findViewById<View>(R.id.tvDisableQuery)!!.performClick()
        }
        confirm()
        // Closing must clear is_active on the server and drop the row from the feed.
        FeedScreens.awaitScreen(main) { !held(closing)["is_active"].asBoolean && FeedScreens.row(list, "Sell my sofa $stamp") == null }
        sheet("Walk my dog $stamp").findViewById<View>(R.id.tvDeleteQuery)!!.performClick()
        confirm()
        // After delete, the backend's answer for that id contains "not found".
        FeedScreens.awaitScreen(main) { "not found" in StandIn.call(ann, "GET", "api/v1/inquiries/$deleting").toString() }
    }

    /**
     * texts gathers TextView texts recursively in child order; views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
