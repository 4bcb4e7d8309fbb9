/*
 * Posts an inquiry with three image URLs under a fresh tag in group 3, registers a new app user in
 * group 3 through UserRepository2, and opens the feed in MainActivity. Robolectric does not lay
 * views out by itself, so at each poll the test measures and lays the window out at 1080 by 1920,
 * and the RecyclerView then creates its rows. Tapping the row's preview adds ImagesGalleryFragment
 * over android.R.id.content. A thumbnail tap moves the pager, and back removes the gallery while
 * the activity stays open. After two rounds of tab switches, one tap must still add exactly one
 * gallery holding the row's URLs, and one back must leave the feed in R.id.container.
 */
package com.pririlin.ui.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.querylist.feed.QueriesFeedFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pririlin.ui.conversation.awaitMain
import com.veinhorn.scrollgalleryview.ScrollGalleryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** F15: tapping an inquiry's picture in the main feed opens its images full screen; a thumbnail shows its image, back closes the gallery and leaves the feed; after tab switches, one tap still opens one gallery. */
@RunWith(RobolectricTestRunner::class)
class F15ImagesFullScreenTest {

    @Test
    fun feedPictureOpensTheGallery() {
        val (owner, _) = StandIn.register("Painter")
        val stamp = System.nanoTime()
        val tag = StandIn.call(owner, "POST", "api/v1/tags", """{"name":"walls$stamp","group_id":3}""").getAsJsonObject("tag")["id"]
        // Each URL sits under files/f15 on the pririlin.api.url system property and is named by
        // the stamp and its index, for example files/f15/<stamp>-2.png.
        val images = listOf(1, 2, 3).map { System.getProperty("pririlin.api.url") + "files/f15/$stamp-$it.png" }
        StandIn.call(owner, "POST", "api/v1/inquiries", """{"description":"Paint my fence $stamp","group_id":3,"tag_id":$tag,"attachments":[${images.joinToString { """{"url":"$it"}""" }}]}""")
        AppBackend.start()
        // The user registers with group 3 in its set, so the group 3 inquiry shows in its feed;
        // blockingGet waits for the result.
        GlobalContext.get().koin.get<UserRepository2>().register(UserRepository2.CreateUserParam("Neighbour", "secret1",
            "f15-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(3L), -1, "", "")).blockingGet()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.window.decorView
        // Finds the first RecyclerView inside the container, then the row whose texts include this
        // run's description; it returns null while the list or the row is missing.
        fun row() = feed(main.findViewById<View>(R.id.container)!!)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { "Paint my fence $stamp" in StandIn.texts(it) }
        fun laidOutRow(): View? {
            // Measures and lays out the whole decor view with exact sizes on every call, so a list
            // that received data since the last poll binds its rows.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            return row()
        }
        awaitMain { laidOutRow() != null }
        row()!!.findViewById<View>(R.id.ivPreviewImage)!!.performClick()
        awaitMain { main.supportFragmentManager.findFragmentById(android.R.id.content) is ImagesGalleryFragment }

        val gallery = main.findViewById<ScrollGalleryView>(R.id.scrollGalleryView)!!
        // The thumbnails are the first child of the gallery's second child, a
        // HorizontalScrollView, so this lookup depends on ScrollGalleryView's child order.
        val thumbnails = ((gallery.getChildAt(1) as HorizontalScrollView).getChildAt(0) as ViewGroup)
        assertEquals(3, thumbnails.childCount)
        thumbnails.getChildAt(2).performClick()
        // The third thumbnail, at index 2, selects page 2.
        assertEquals(2, gallery.currentItem)
        main.onBackPressed()
        awaitMain { main.supportFragmentManager.findFragmentById(android.R.id.content) !is ImagesGalleryFragment }
        // Back closes only the gallery: the activity is not finishing and the row is still found.
        assertTrue(!main.isFinishing && row() != null)

        // after the profile tab and back twice, one tap opens one gallery of the row's images, and one back shows the feed
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        // executePendingTransactions after each tab change finishes that fragment swap before the
        // next switch starts.
        repeat(2) { listOf(R.id.action_profile, R.id.action_feed).forEach { tabs.selectedItemId = it; main.supportFragmentManager.executePendingTransactions() } }
        awaitMain { laidOutRow() != null }
        row()!!.findViewById<View>(R.id.ivPreviewImage)!!.performClick()
        awaitMain { main.supportFragmentManager.findFragmentById(android.R.id.content) is ImagesGalleryFragment }
        main.supportFragmentManager.executePendingTransactions()
        // Collects every gallery fragment held, so a second gallery added by the same tap would
        // show up as an extra list entry.
        val galleries = main.supportFragmentManager.fragments.filterIsInstance<ImagesGalleryFragment>()
        assertEquals(listOf(images), galleries.map { it.requireArguments().getStringArrayList("ARGS_URLS") })
        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.fragments.none { it is ImagesGalleryFragment } &&
            main.supportFragmentManager.findFragmentById(R.id.container) is QueriesFeedFragment)
        println("F15 after two tab switches: ${galleries.size} gallery of ${galleries.single().requireArguments().getStringArrayList("ARGS_URLS")}; back shows ${main.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass.simpleName}")
    }

    /**
     * A depth-first search that returns the view itself if it is a RecyclerView, otherwise the
     * first RecyclerView among its descendants, or null if there is none.
     */
    private fun feed(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { feed(group.getChildAt(it)) } }
}
