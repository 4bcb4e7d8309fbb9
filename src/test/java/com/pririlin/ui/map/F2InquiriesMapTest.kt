/*
 * Checks the inquiries map end to end against the backend: an author puts three inquiries into two
 * groups' tags, a second user opens the map from the main screen's bottom navigation, and the
 * map's card pager is read as text. Each step polls with awaitMain because cards and drawer rows
 * arrive asynchronously. The test also clicks group rows in the filter drawer and expects the
 * cards and the filter count to follow. It then reopens the map through the same route and expects
 * the group choice to still apply.
 */
package com.pririlin.ui.map

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pririlin.R
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.PublicationsKit
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * F2: the main screen's map tab opens the inquiries map, whose cards are the inquiries of the visible area in the user's groups;
 * the filter icon's drawer lists the groups, a pick narrows the cards to the chosen groups, and the map opened again keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class F2InquiriesMapTest {

    @Test
    fun mapTabShowsTheVisibleInquiriesOfTheChosenGroupsAsCards() {
        val (author, _) = StandIn.register("Mapper")
        // Suffixes every tag name and description, so that rows left on the shared backend by
        // earlier runs never match the text checks.
        val stamp = System.nanoTime()
        // Creates a tag in the given group and returns its id element, which is interpolated
        // straight into the inquiry's JSON.
        fun tag(group: Int) = StandIn.call(author, "POST", "api/v1/tags", """{"name":"f2-$group-$stamp","group_id":$group}""").getAsJsonObject("tag")["id"]
        // Per the later drawer clicks, the test expects group 1 to be listed as "Work" and group 2
        // as "Study".
        val (work, study) = tag(1) to tag(2)
        fun inquiry(text: String, tag: Any, lat: Double, lon: Double) =
            StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"$text $stamp","tag_id":$tag,"lat":$lat,"lon":$lon}""")
        // Two inquiries share one point at lat 10, lon 20; "Far away" sits at lon 150 and is
        // expected to be outside the visible area.
        inquiry("Bike repair", work, 10.0, 20.0)
        inquiry("Far away", work, 10.0, 150.0)
        inquiry("Maths tutor", study, 10.0, 20.0)
        // The map is viewed by a different user from the one who wrote the inquiries.
        StandIn.signInApp("Walker")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric records started activities without running them, so the helper checks the
        // recorded intent's target and then builds the map activity from that same intent.
        fun openMap(): QueriesMapsActivity {
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.action_map
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(QueriesMapsActivity::class.java.name, intent.component!!.className)
            return Robolectric.buildActivity(QueriesMapsActivity::class.java, intent).setup().get()
        }
        // A var, because the map is reopened near the end and cards() must then read the new
        // instance.
        var map = openMap()
        fun cards() = StandIn.texts(map.findViewById<ViewPager>(R.id.vpMapQueries)!!).joinToString()
        awaitMain { "Bike repair $stamp" in cards() }
        println("F2 cards: " + cards())
        // At first only the Work group's in-area inquiry is expected: one is outside the area and
        // one is in an unchosen group.
        assertFalse("Far away $stamp" in cards() || "Maths tutor $stamp" in cards())

        map.findViewById<View>(R.id.ivFilters)!!.performClick()
        val groups = map.findViewById<RecyclerView>(R.id.rvGroupsList)!!
        // The drawer is found as the group list's parent, so the cast fails if the list is not its
        // direct child.
        val drawer = groups.parent as DrawerLayout
        // the drawer slides open on animation frames, which no screen draws here: the test runs them
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.END) }
        // Forces a layout pass on each poll so the drawer's rows exist as views before their texts
        // are read.
        awaitMain { PublicationsKit.layout(map); "Study" in StandIn.texts(groups) }
        // Choosing Study adds its inquiry next to the Work one.
        PublicationsKit.row(groups, "Study").performClick()
        awaitMain { "Bike repair $stamp" in cards() && "Maths tutor $stamp" in cards() }
        // Clicking Work again deselects it, which leaves only Study; the badge then counts one
        // chosen group.
        PublicationsKit.row(groups, "Work").performClick()
        awaitMain { "Bike repair $stamp" !in cards() && "Maths tutor $stamp" in cards() }
        assertEquals("1", map.findViewById<TextView>(R.id.tvFiltersCount)!!.text.toString())
        println("F2 groups: " + StandIn.texts(groups) + ", Study chosen: " + cards())

        // A fresh activity built from a fresh intent must still show only Study's card and the
        // count of one, so the choice outlives the activity.
        map = openMap()
        awaitMain { "Maths tutor $stamp" in cards() }
        assertFalse("Bike repair $stamp" in cards())
        assertEquals("1", map.findViewById<TextView>(R.id.tvFiltersCount)!!.text.toString())
    }
}
