/*
 * Checks ConversationDateFormatter's three cases against today's wall clock. A time today prints
 * as HH:mm, one day back prints the word given to the constructor, and three days back prints
 * dd.MM.yy; each case is compared with SimpleDateFormat in the default locale.
 */
package com.pririlin.ui.conversation

import com.pririlin.ui.conversation.list.ConversationDateFormatter
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** F7: the conversations list shows today's messages by time, yesterday's as the word, older ones by date. */
@RunWith(RobolectricTestRunner::class)
class ConversationDateRuleTest {

    private val formatter = ConversationDateFormatter("Yesterday")

    /**
     * Moves the current Calendar back by the given number of days on the day-of-year field; 0
     * gives now.
     */
    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time

    @Test
    fun todayYesterdayAndOlder() {
        // The platform's "today" runs on Robolectric's clock; set it to the wall clock the Calendar reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val now = daysAgo(0)
        assertEquals(SimpleDateFormat("HH:mm", Locale.getDefault()).format(now), formatter.formatDate(now))
        // The expected word is the one the formatter was built with.
        assertEquals("Yesterday", formatter.formatDate(daysAgo(1)))
        val older = daysAgo(3)
        assertEquals(SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(older), formatter.formatDate(older))
    }
}
