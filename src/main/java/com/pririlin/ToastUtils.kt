/*
 * Holds small helper extensions and the ToastUtils object that wraps some of them. The helpers
 * cover sharing text through a chooser, turning a string into a content or file Uri, and printing
 * a nullable count. They also format periods and calendars as dates for remote requests and build
 * a bolded empty-search message.
 */
package com.pririlin

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.utils.DateUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Context.shareLink(sharedLink: String, dialogTitle : String? = null) {
    with(Intent()) {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, sharedLink)
        this@shareLink.startActivity(Intent.createChooser(this, dialogTitle))
    }
}


fun String?.toUriOrFile(): Uri? {
    return this?.takeIf { it.isNotBlank() }?.let {
        val uri = Uri.parse(it)
        if (uri.isAbsolute) {
            Uri.parse(it)
        } else {
            Uri.fromFile(File(it))
        }
    }
}

/**
 * A null receiver gives "0".
 */
fun Int?.toStringOrZero(): String {
    return run { this?.toString() ?: "0" }
}

/**
 * The three- and twelve-hour periods send a date-time; every other period sends only a date.
 */
fun QueryPeriod.toRemoteRequestDate(): String {
    return when (this) {
        is QueryPeriod.ThreeHours -> DateUtils.formatIsoDateTime(getDate())
        is QueryPeriod.TwelveHours -> DateUtils.formatIsoDateTime(getDate())
        else -> DateUtils.formatIsoDate(getDate())
    }
}

fun Calendar.toRemoteRequestDate(): String {
    // The US locale keeps the year-month-day digits ASCII whatever the device language is.
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).run { format(time) }
}

/**
 * The query is wrapped in underscores so its position can be found in the formatted text. The
 * resource must contain the format argument for indexOf to find it. Text before the placeholder is
 * unchanged by the replacement, so startIndex still points at the query. For example, "No results
 * for ___cat___" gives startIndex 15, and after replacement "cat" is bolded over 15 to 18.
 */
fun Fragment.createEmptySearchDescription(searchQuery: String): SpannableStringBuilder {
    val placeholder = "___${searchQuery}___"
    val span = SpannableStringBuilder()
    val emptyText = this.getString(R.string.empty_search_result_descr, placeholder)
    val startIndex = emptyText.indexOf(placeholder)
    span.append(emptyText.replace(placeholder, searchQuery))
    val boldSpan = StyleSpan(Typeface.BOLD)
    span.setSpan(boldSpan, startIndex, startIndex + searchQuery.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

object ToastUtils {

    fun shareLink(context: Context, sharedLink: String) = context.shareLink(sharedLink)

    /**
     * A null context shows nothing.
     */
    fun showToast(context: Context?, message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun periodToString(period: QueryPeriod) = period.toRemoteRequestDate()

    fun formatCount(count: Int) = count.toStringOrZero()
}
