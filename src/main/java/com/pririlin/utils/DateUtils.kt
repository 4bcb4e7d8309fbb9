/*
 * Converts between dates and strings in yyyy-MM-dd and display formats, computes age in whole
 * years from a birth date string, and measures the gap between two dates in a chosen TimeUnit.
 * calculateAge throws on a malformed string, while parseDob and toDisplayDate return null instead.
 * toDisplayDate chains parseDob into formatLongDate. Each method builds its own SimpleDateFormat
 * rather than sharing one.
 */
package com.pririlin.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * Returns age in years based on provided [dob] string
     * Argument must be in yyyy-mm-dd format e.g. "1980-01-14"
     */
    @JvmStatic
    fun getAgeString(dob: String): String {
        // An empty string gives an empty result rather than the "0" that calculateAge would
        // return.
        if (dob.isEmpty()) return ""
        val age = calculateAge(dob)
        return age.toString()
    }

    /**
     * Returns age in years based on provided [dob] string
     * Argument must be in yyyy-mm-dd format e.g. "1980-01-14"
     */
    @JvmStatic
    fun calculateAge(dob: String): Int {
        if (dob.isEmpty()) {
            return 0
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Parsing uses the default locale, and text that cannot be parsed as yyyy-MM-dd throws
        // ParseException from here.
        val date  = sdf.parse(dob)

        val today = Calendar.getInstance()
        // Create a calendar object with the date of birth
        val dateOfBirth = Calendar.getInstance()

        dateOfBirth.time = date
        // Get Age
        var age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR)
        // Compare month and day so the age drops by one before this year's birthday, e.g. born
        // 1980-12-01, checked 2020-06-01 gives 39.
        if (today.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH))) {
            age--
        }

        return age
    }


    /**
     * month is zero-based as Calendar expects, e.g. (2020, 0, 14) gives "2020-01-14"; the time of
     * day stays at the current time but is not printed.
     */
    fun formatDate(year: Int, month: Int, day: Int): String {
        val cal = Calendar.getInstance()
        cal.set(year, month, day)
        val formater = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return formater.format(cal.time)
    }

    /**
     * Returns null instead of throwing if formatting fails; month names follow the default locale,
     * e.g. "14 Jan 1980" in an English locale.
     */
    fun formatLongDate(dob: Date): String? {
        return try {
            val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            sdf.format(dob)
        } catch (e: Throwable) {
            null
        }
    }

    fun parseDob(dob: String): Date? {
        // Stays null for an empty string or any parse failure, since the exception is swallowed.
        var date: Date? = null
        if (dob.isNotEmpty()) {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                date = sdf.parse(dob)
            } catch (e: Throwable) {
                //ignore
            }
        }
        return date
    }

    /**
     * The difference is end minus start in milliseconds, so it is negative when endDate is
     * earlier. Conversions truncate, e.g. 90 minutes in HOURS gives 1, and toNanos and toMicros
     * saturate at the Long limits.
     */
    fun getDateDifference(startDate: Date, endDate: Date, unit: TimeUnit): Long {
        val diff = endDate.time - startDate.time
        // The when covers every TimeUnit constant, so it needs no else branch.
        return when (unit) {
            TimeUnit.NANOSECONDS -> TimeUnit.MILLISECONDS.toNanos(diff)
            TimeUnit.MICROSECONDS -> TimeUnit.MILLISECONDS.toMicros(diff)
            TimeUnit.MILLISECONDS -> diff
            TimeUnit.SECONDS -> TimeUnit.MILLISECONDS.toSeconds(diff)
            TimeUnit.MINUTES -> TimeUnit.MILLISECONDS.toMinutes(diff)
            TimeUnit.HOURS -> TimeUnit.MILLISECONDS.toHours(diff)
            TimeUnit.DAYS -> TimeUnit.MILLISECONDS.toDays(diff)
        }
    }

    /**
     * Null when dob is empty, cannot be parsed, or cannot be formatted.
     */
    fun toDisplayDate(dob: String): String? {
        val date = parseDob(dob)
        return date?.let { formatLongDate(it) }
    }

    fun formatIsoDate(sourceDate: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sdf.format(sourceDate)
    }

    fun formatIsoDateTime(sourceDate: Date): String {
        // Z prints the numeric offset of the default time zone, such as +0100.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        return sdf.format(sourceDate)
    }

    fun formatDayMonth(sourceDate: Date): String {
        val sdf = SimpleDateFormat("dd MMM", Locale.getDefault())
        return sdf.format(sourceDate)
    }
}
