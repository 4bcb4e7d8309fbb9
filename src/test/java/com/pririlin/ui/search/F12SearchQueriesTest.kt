/*
 * Runs the whole search flow in one MainActivity against data seeded through StandIn. The data is
 * two inquiries whose descriptions end in the same nanoTime stamp, and only the piano one has two
 * image attachments. Each step acts, runs pending fragment transactions or polls with awaitMain
 * for the expected screen state, and then moves on. Each step therefore relies on the state the
 * previous one left: the search screen in R.id.container and the gallery above it in
 * android.R.id.content. The private helpers find views by type or by shown text, and lay out a
 * tree at a fixed 1080×1920 size so RecyclerViews bind rows.
 */
package com.pririlin.ui.search

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.Calendar
import org.robolectric.shadows.ShadowDialog
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.Tag
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.common.AutoCompleteTv
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.querylist.feed.QueriesFeedFragment
import com.pririlin.ui.profile.ExternalUserProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F12: the main screen's search menu opens the search screen, which suggests tags for the typed text, lists the inquiries matching the searched text, filters them by a date picked from the date text, opens a result's images in the gallery (back closes it), and its back control and the system back return to the tab it was opened from; opened again, it lists the matches anew and a tap on a result's image opens one gallery. */
@RunWith(RobolectricTestRunner::class)
class F12SearchQueriesTest {

    /**
     * Searches depth-first and returns the first AutoCompleteTv in child order, or null. The
     * search field is reached this way rather than by id.
     */
    private fun input(view: View): AutoCompleteTv? = view as? AutoCompleteTv
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { input(group.getChildAt(it)) } }

    /**
     * Returns the first TextView, depth-first, whose text equals shown exactly. It gives null when
     * there is none, which makes the callers' !! fail.
     */
    private fun text(view: View, shown: String): TextView? = (view as? TextView)?.takeIf { it.text.toString() == shown }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { text(group.getChildAt(it), shown) } }

    /**
     * Measures with EXACTLY specs and lays out at the origin, so a RecyclerView gets a size and
     * binds rows before its texts are read.
     */
    private fun layout(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    @Test
    fun searchSuggestsTagsListsMatchesAndOpensTheGallery() {
        val (tutor, _) = StandIn.register("Tutor")
        val stamp = System.nanoTime()
        // Kept as a JsonElement, so it is written into the JSON below exactly as it came back.
        val tag = StandIn.call(tutor, "POST", "api/v1/tags", """{"name":"piano$stamp","group_id":3}""").getAsJsonObject("tag")["id"]
        // Built from the pririlin.api.url system property. The gallery must later receive exactly
        // these two strings, in this order.
        val images = listOf(1, 2).map { System.getProperty("pririlin.api.url") + "files/f12/$stamp-$it.png" }
        StandIn.call(tutor, "POST", "api/v1/inquiries",
            """{"description":"Piano lessons $stamp","category_id":1,"tag_id":$tag,"attachments":[{"url":"${images[0]}"},{"url":"${images[1]}"}]}""")
        StandIn.call(tutor, "POST", "api/v1/inquiries", """{"description":"Garden help $stamp","category_id":1,"tag_id":$tag}""")
        StandIn.signInApp("Seeker")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_search)
        // Runs the transaction that the menu click queued, so R.id.container already holds the
        // search screen.
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is SearchQueriesFragment)
        val search = input(main.window.decorView)!!
        search.setText("piano$stamp")
        // Waits for tag suggestions to load for the typed text; item 0 must be the tag just
        // created.
        awaitMain { search.adapter.count > 0 }
        assertEquals("piano$stamp", (search.adapter.getItem(0) as Tag).name)

        search.setText("lessons $stamp")
        // The search action starts the inquiry search; typed text alone only feeds the
        // suggestions.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = main.findViewById<RecyclerView>(R.id.rvQueriesList)!!
        // Only this run's two texts are checked, so other inquiries among the results do not
        // matter.
        awaitMain { layout(results); StandIn.texts(results).run { contains("Piano lessons $stamp") && !contains("Garden help $stamp") } }

        // The date text starts as the search_date string and is found by its text on each round.
        // After a pick, the next round must therefore look for the formatted date instead.
        var date = main.getString(R.string.search_date)
        for (days in listOf(1, 0)) { // the date text opens a date picker; results are those created after the picked day
            text(main.window.decorView, date)!!.performClick()
            awaitMain { ShadowDialog.getLatestDialog() is DatePickerDialog }
            // Round one picks tomorrow, which must hide the piano inquiry created today. Round two
            // picks today, which must show it.
            val picked = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            // The label is expected in the date format the platform's DateFormat gives for this
            // activity, and the next round finds the text by that string.
            date = DateFormat.getDateFormat(main).format(picked.time)
            // True only when the label shows the picked date and the piano inquiry is present
            // exactly when days is 0.
            awaitMain { layout(results); text(main.window.decorView, date) != null && ("Piano lessons $stamp" in StandIn.texts(results)) == (days == 0) }
        }
        // The tap goes to row 0's preview image. The gallery opens over the whole content area,
        // not inside R.id.container.
        results.getChildAt(0).findViewById<View>(R.id.ivPreviewImage)!!.performClick()
        awaitMain { main.supportFragmentManager.findFragmentById(android.R.id.content) is ImagesGalleryFragment }
        val gallery = main.supportFragmentManager.findFragmentById(android.R.id.content)!!
        // ARGS_URLS must list both attachment URLs in attachment order.
        assertEquals(images, gallery.requireArguments().getStringArrayList("ARGS_URLS"))

        // System back must remove the gallery and leave the search screen in place.
        main.onBackPressed()
        awaitMain { main.supportFragmentManager.findFragmentById(android.R.id.content) !is ImagesGalleryFragment }
        // the search's back control and the system back leave it for the tab it was opened from
        for ((tab, back) in listOf(R.id.action_feed to { main.findViewById<ImageView>(R.id.ivBackBtn)!!.run { assertTrue(drawable != null); performClick() } }, R.id.action_feed to main::onBackPressed, R.id.action_profile to main::onBackPressed)) {
            // Setting selectedItemId switches the tab before search is opened from it.
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = tab
            shadowOf(main).clickMenuItem(R.id.action_search)
            main.supportFragmentManager.executePendingTransactions()
            assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is SearchQueriesFragment)
            back()
            main.supportFragmentManager.executePendingTransactions()
            val shown = main.supportFragmentManager.findFragmentById(R.id.container)
            // The message prints the fragment found, so a failure shows what replaced the search.
            assertTrue("$shown", if (tab == R.id.action_feed) shown is QueriesFeedFragment else shown is ExternalUserProfileFragment)
        }
        // opened again from the feed tab, the search lists the matches of each word, and none for a word that matches nothing
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.action_feed
        // Runs the tab switch before the menu click, so search opens from the feed.
        main.supportFragmentManager.executePendingTransactions()
        shadowOf(main).clickMenuItem(R.id.action_search)
        main.supportFragmentManager.executePendingTransactions()
        val again = input(main.window.decorView)!!
        val list = main.findViewById<RecyclerView>(R.id.rvQueriesList)!!
        // Each word is paired with the one description it must list; a null pair expects no match,
        // which listOfNotNull turns into an empty list.
        for ((word, shown) in listOf("lessons $stamp" to "Piano lessons $stamp", "help $stamp" to "Garden help $stamp", "nothing$stamp" to null)) {
            again.setText(word)
            again.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Only texts ending in this run's stamp are kept, and they are compared as a whole
            // list, so a stale or doubled row left from the previous word keeps the wait from
            // passing.
            awaitMain { layout(list); StandIn.texts(list).filter { it.endsWith(" $stamp") } == listOfNotNull(shown) }
            // Diagnostic output: the screen's matches printed beside the backend's own
            // search_query answer for the same word, with spaces encoded as %20.
            println("F12 opened again: $word -> ${StandIn.texts(list).filter { it.endsWith(" $stamp") }}, backend ${StandIn.call(tutor, "GET", "api/v1/inquiries?search_query=" + word.replace(" ", "%20")).getAsJsonArray("inquiries").map { it.asJsonObject["description"].asString }}")
        }
        // a result's image opens one gallery; back shows the search, one more back the feed
        again.setText("lessons $stamp")
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        awaitMain { layout(list); "Piano lessons $stamp" in StandIn.texts(list) }
        list.getChildAt(0).findViewById<View>(R.id.ivPreviewImage)!!.performClick()
        awaitMain { main.supportFragmentManager.findFragmentById(android.R.id.content) is ImagesGalleryFragment }
        // Runs the gallery's transaction so it is counted on the next line.
        main.supportFragmentManager.executePendingTransactions()
        // Records one entry per state: the gallery count now, then after each back the galleries
        // left plus the container's fragment, by simple name.
        val shown = mutableListOf("${main.supportFragmentManager.fragments.count { it is ImagesGalleryFragment }} gallery")
        repeat(2) {
            main.onBackPressed()
            main.supportFragmentManager.executePendingTransactions()
            shown += main.supportFragmentManager.run { fragments.filterIsInstance<ImagesGalleryFragment>() + findFragmentById(R.id.container)!! }.joinToString { it.javaClass.simpleName }
        }
        println("F12 opened again, image tapped: $shown")
        // Expected: one gallery, then the search screen with no gallery left, then the feed. A
        // second gallery would show as "2 gallery" or as an extra name in a later entry.
        assertEquals(listOf("1 gallery", "SearchQueriesFragment", "QueriesFeedFragment"), shown)
    }
}
