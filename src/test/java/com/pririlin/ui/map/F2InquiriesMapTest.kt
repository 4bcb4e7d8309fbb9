package com.pririlin.ui.map

import androidx.viewpager.widget.ViewPager
import com.pririlin.R
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F2: the main screen's map tab opens the inquiries map, whose cards are the inquiries of the visible area in the user's groups. */
@RunWith(RobolectricTestRunner::class)
class F2InquiriesMapTest {

    @Test
    fun mapTabShowsTheVisibleInquiriesAsCards() {
        val (author, _) = StandIn.register("Mapper")
        val stamp = System.nanoTime()
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"f2-$stamp","group_id":1}""").getAsJsonObject("tag")["id"]
        fun inquiry(text: String, lat: Double, lon: Double) =
            StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"$text $stamp","tag_id":$tag,"lat":$lat,"lon":$lon}""")
        inquiry("Bike repair", 10.0, 20.0)
        inquiry("Far away", 10.0, 150.0)
        StandIn.signInApp("Walker")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.action_map
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(QueriesMapsActivity::class.java.name, intent.component!!.className)
        val map = Robolectric.buildActivity(QueriesMapsActivity::class.java, intent).setup().get()
        val cards = map.findViewById<ViewPager>(R.id.vpMapQueries)!!
        awaitMain { StandIn.texts(cards).any { it.contains("Bike repair $stamp") } }
        println("F2 cards: " + StandIn.texts(cards))
        assertFalse(StandIn.texts(cards).any { it.contains("Far away $stamp") })
    }
}
