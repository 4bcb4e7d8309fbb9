/*
 * Formats a conversation timestamp as a short label: the time of day for today, a supplied word
 * for yesterday, and a numeric day.month.two-digit-year date otherwise.
 */
package com.pririlin.ui.conversation.list

import android.text.format.DateUtils
import com.pririlin.utils.DateFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ConversationDateFormatter constructor(private val yesterdayString: String) : DateFormatter {
    private val dateFormatter = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    private val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun formatDate(date: Date): String {
        if (date == null)
            return ""
        val now = Calendar.getInstance()
        // The day after the given date; if that is today, the date was yesterday
        val dayAfterDate = Calendar.getInstance().also {
            it.time = date
            it.add(Calendar.DAY_OF_YEAR, 1)
        }
        return when {
            DateUtils.isToday(date.time)-> timeFormatter.format(date)
            // Calendar.add rolls over the year, so a date on a year's last day becomes the next
            // year's first day and still matches today.
            now[Calendar.YEAR] == dayAfterDate[Calendar.YEAR] && now[Calendar.DAY_OF_YEAR] == dayAfterDate[Calendar.DAY_OF_YEAR] -> yesterdayString
            else -> dateFormatter.format(date)
        }
    }
}
