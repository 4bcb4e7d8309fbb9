/*
 * Schedules a block to run after a delay on the calling thread's looper and formats how long ago a
 * date was as a localized string. AppUtils exposes the same helpers, plus logging, as static
 * members for Java callers.
 */
package com.pririlin.utils

import android.content.Context
import android.os.Handler
import com.pririlin.R
import java.util.Date

fun runDelayed(delayMillis: Long, execute: () -> Unit) {
    val runnable = DelayedRunnable(execute)
    // Handler() binds to the looper of the calling thread, so the block runs on that thread once
    // delayMillis has passed.
    Handler().postDelayed(runnable, delayMillis)
}

@Suppress("UNUSED_PARAMETER")
fun logMessage(text: String, key: String = "TEST_LOG_KEY") {
}

/**
 * Helper method that formats a date duration as string of
 * "x weeks ago", "x days ago", "x hours ago" or "x minutes ago"
 * @endDate param can be supplied to force specific time of "now"
 */
@JvmOverloads
fun formatTimeAgo(context: Context, date: Date?, endDate: Date = Date()): String {
    if (date == null) return ""
    // Elapsed milliseconds are split largest unit first, each division keeping the whole count and
    // passing the remainder on, e.g. 9 days 5 hours gives weeks 1, days 2, hours 5.
    var diff = endDate.time - date.time
    val weekMillis = 7L * 24L * 60L * 60L * 1000L
    val dayMillis = 24L * 60L * 60L * 1000L
    val hourMillis = 60L * 60L * 1000L
    val minuteMillis = 60L * 1000L

    val weeks = diff / weekMillis
    diff %= weekMillis
    val days = diff / dayMillis
    diff %= dayMillis
    val hours = diff / hourMillis
    diff %= hourMillis
    val minutes = diff / minuteMillis
    diff %= minuteMillis
    @Suppress("UNUSED_VARIABLE")
    val seconds = diff / 1000L

    // Only the largest nonzero unit is shown, and anything under a minute falls through to the
    // minutes string with 0.
    return when {
        weeks > 0 -> context.getString(R.string.time_count_ago_weeks, weeks)
        days > 0 -> context.getString(R.string.time_count_ago_days, days)
        hours > 0 -> context.getString(R.string.time_count_ago_hours, hours)
        else -> context.getString(R.string.time_count_ago_minutes, minutes)
    }
}

object AppUtils {

    @JvmStatic
    fun runDelayed(delayMillis: Long, execute: () -> Unit) = com.pririlin.utils.runDelayed(delayMillis, execute)

    @JvmStatic
    fun log(text: String) = logMessage(text)

    /**
     * This overload always measures against the current time as the end date.
     */
    @JvmStatic
    fun formatTimeAgo(context: Context, date: Date?) = com.pririlin.utils.formatTimeAgo(context, date)

    @JvmStatic
    fun formatDate(context: Context, date: Date?) = formatTimeAgo(context, date)
}
