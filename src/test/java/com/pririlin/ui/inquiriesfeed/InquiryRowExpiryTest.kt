/*
 * Robolectric tests that inflate the feed row layout, bind one InquiryUI through
 * InquiryViewHolder, and read back the labels and the propose footer's visibility. The row helper
 * builds each inquiry from a fixed creation instant and a validity end some hours later. The
 * expected labels therefore depend only on the gap between those two dates.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.pririlin.R
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Tag
import com.pririlin.subscription.InquiryUI
import com.pririlin.utils.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

/** D1 row rules: the expiry label (under 3 h "now", under 12 h "today", else the day) and the propose footer. */
@RunWith(RobolectricTestRunner::class)
class InquiryRowExpiryTest {

    /**
     * Rows are inflated in the app theme rather than the bare application context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun row(hoursLeft: Long, owner: Boolean = false, proposed: Boolean = false): View {
        val created = Date(1_700_000_000_000L)
        // For 72 hours the end falls three days after the creation instant, which is the day the
        // third case formats.
        val till = Date(created.time + TimeUnit.HOURS.toMillis(hoursLeft))
        val inquiry = InquiryUI(owner, 7, emptyList(), "Need a plumber", emptyList(), Tag(id = 3, name = "plumbing"),
            false, false, false, proposed, "Riga", null, null, CommentAuthor(9, "Anna", null), emptyList(), "link", till, created)
        val view = LayoutInflater.from(context).inflate(R.layout.item_feed_inquiry, null, false)
        // The labels are read right after this call, so binding must set them synchronously.
        InquiryViewHolder(view, null).onInquirySelected(inquiry)
        return view
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun expiryLabelFollowsTheTimeLeft() {
        // 2 h is under 3 h and gives Now, 6 h is under 12 h and gives Today, and 72 h is past both
        // and gives Till with the day.
        assertEquals("Now", row(2).text(R.id.tvInquiryFeedExpiredDate))
        assertEquals("Today", row(6).text(R.id.tvInquiryFeedExpiredDate))
        val day = DateUtils.formatDayMonth(Date(1_700_000_000_000L + TimeUnit.DAYS.toMillis(3)))
        assertEquals("Till $day", row(72).text(R.id.tvInquiryFeedExpiredDate))
        val shown = row(72)
        assertEquals("Anna", shown.text(R.id.tvInquiryFeedName))
        // The tag name is shown with a leading #.
        assertEquals("#plumbing", shown.text(R.id.tvInquiryFeedTagName))
    }

    @Test
    fun proposeShowsOnlyOnOthersNotYetProposed() {
        // Someone else's inquiry that is not yet proposed shows the footer; being the owner or
        // having proposed each hides it.
        assertEquals(View.VISIBLE, row(72).findViewById<View>(R.id.tvInquiryFeedProposeContainer)!!.visibility)
        assertEquals(View.GONE, row(72, owner = true).findViewById<View>(R.id.tvInquiryFeedProposeContainer)!!.visibility)
        assertEquals(View.GONE, row(72, proposed = true).findViewById<View>(R.id.tvInquiryFeedProposeContainer)!!.visibility)
    }
}
