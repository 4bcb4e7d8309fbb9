/*
 * Declares a single operation that turns a Date into display text.
 */
package com.pririlin.utils

import java.util.Date

interface DateFormatter {
    fun formatDate(date: Date): String
}
