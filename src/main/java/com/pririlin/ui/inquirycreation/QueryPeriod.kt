/*
 * Models how long a query stays relevant: a fixed set of singleton periods plus CustomDays. Each
 * one computes its end date by adding amount to the current time, in hours or in days. getLabel
 * formats that date as day and month. of maps picker values to a period, and equality goes by
 * amount and class.
 */
package com.pririlin.ui.inquirycreation

import com.pririlin.utils.DateUtils
import java.util.Calendar
import java.util.Date

sealed class QueryPeriod private constructor(val amount: Int) {

    /**
     * Computed from the current time on every call, so two calls made apart return different
     * dates.
     */
    abstract fun getDate(): Date

    fun getLabel(): String = DateUtils.formatDayMonth(getDate())

    /**
     * Equality goes by amount and class, so only periods of the same kind can match. For example,
     * ThirtyDays and CustomDays(30) are not equal, in either order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryPeriod) return false
        if (amount != other.amount) return false
        return javaClass == other.javaClass
    }

    /**
     * Uses only amount. Equal periods always share it, while ThirtyDays and CustomDays(30) share a
     * hash without being equal.
     */
    override fun hashCode(): Int {
        return amount
    }

    /**
     * amount -1 moves the clock back, so the date is one hour before now.
     */
    object PastHour : QueryPeriod(-1) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR_OF_DAY, amount)
            return cal.time
        }
    }

    object ThreeHours : QueryPeriod(3) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR_OF_DAY, amount)
            return cal.time
        }
    }

    object TwelveHours : QueryPeriod(12) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR_OF_DAY, amount)
            return cal.time
        }
    }

    /**
     * Here amount 2 counts days, whereas in ThreeHours 3 counts hours: getDate fixes the unit, not
     * amount.
     */
    object TwoDays : QueryPeriod(2) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, amount)
            return cal.time
        }
    }

    object OneWeek : QueryPeriod(7) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, amount)
            return cal.time
        }
    }

    object ThirtyDays : QueryPeriod(30) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, amount)
            return cal.time
        }
    }

    class CustomDays(amount: Int) : QueryPeriod(amount) {
        override fun getDate(): Date {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, amount)
            return cal.time
        }
    }

    companion object {

        /**
         * hour is checked first, so of(3, 7) gives ThreeHours. Day values 2, 7 and 30 return the
         * singletons rather than CustomDays, of(0, 14) gives CustomDays(14), and day -1 with an
         * hour other than 3 or 12 gives PastHour.
         */
        fun of(hour: Int, day: Int): QueryPeriod {
            return when {
                hour == 3 -> ThreeHours
                hour == 12 -> TwelveHours
                day == 2 -> TwoDays
                day == 7 -> OneWeek
                day == 30 -> ThirtyDays
                day != -1 -> CustomDays(day)
                else -> PastHour
            }
        }

    }

}
