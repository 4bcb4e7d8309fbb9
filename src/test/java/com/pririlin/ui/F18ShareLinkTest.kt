/*
 * Runs the share-link flow end to end. StandIn creates a tag and an inquiry over HTTP as one user
 * and reads the inquiry's sharing_link. The app is then signed in as another user, searches for
 * the inquiry in SearchQueriesFragment, opens that row's action sheet and taps its share entry.
 * The started intent, read from Robolectric's activity shadow, must be a chooser wrapping a
 * plain-text ACTION_SEND that carries the link.
 */
package com.pririlin.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.common.AutoCompleteTv
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.search.SearchQueriesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F18: "Share link" in a search result's action sheet offers the system's share sheet with the inquiry's link from the server. */
@RunWith(RobolectricTestRunner::class)
class F18ShareLinkTest {

    /**
     * Depth-first search for the first AutoCompleteTv under a view. It checks the view itself
     * before its children, in index order, and returns null when there is none.
     */
    private fun input(view: View): AutoCompleteTv? = view as? AutoCompleteTv
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { input(group.getChildAt(it)) } }

    @Test
    fun actionSheetSharesTheInquirysLink() {
        val (owner, _) = StandIn.register("Owner")
        // nanoTime makes the tag name and the description unique to this run, so the search and
        // the row match find only this inquiry.
        val stamp = System.nanoTime()
        val tag = StandIn.call(owner, "POST", "api/v1/tags", """{"name":"tools$stamp","group_id":3}""").getAsJsonObject("tag")["id"]
        val id = StandIn.call(owner, "POST", "api/v1/inquiries", """{"description":"Lend a ladder $stamp","category_id":1,"tag_id":$tag}""").getAsJsonObject("inquiry")["id"]
        // The expected link is taken from the server's own inquiry record and is not built by the
        // test.
        val link = StandIn.call(owner, "GET", "api/v1/inquiries/$id").getAsJsonObject("inquiry")["sharing_link"].asString
        StandIn.signInApp("Sharer")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction()
            .replace(R.id.container, SearchQueriesFragment(), "BACK_STACK_BASEMENT_SEARCH_FRAGMENT").commitNow()
        // Sets the query and fires the editor action with IME_ACTION_SEARCH to start the search.
        input(main.window.decorView)!!.run { setText("ladder $stamp"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val results = main.findViewById<RecyclerView>(R.id.rvQueriesList)!!
        awaitMain {
            // The block measures and lays out the list at a fixed 1080 by 1920 so the RecyclerView
            // has child rows, then reports whether the description is among their visible texts.
            results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            results.layout(0, 0, 1080, 1920)
            StandIn.texts(results).contains("Lend a ladder $stamp")
        }
        (0 until results.childCount).map { results.getChildAt(it) }.single { "Lend a ladder $stamp" in StandIn.texts(it) }
            .findViewById<View>(R.id.ibEdit)!!.performClick()
        // Waits for whichever fragment's view contains tvShareLink, since the sheet is found by
        // that view and not by its fragment type.
        awaitMain { main.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.tvShareLink) != null } }
        main.supportFragmentManager.fragments.firstNotNullOf { it.view?.findViewById<View>(R.id.tvShareLink) }.performClick()

        // The tap must have started the system chooser, and its EXTRA_INTENT holds the send intent
        // it wraps.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
