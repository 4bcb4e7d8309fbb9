/*
 * Report reasons, each with a string form; one contains a space.
 */
package com.pririlin.data.model

enum class ReportReason(val value: String) {
    SPAM("spam"),
    SCAM("scam"),
    FOUL_LANGUAGE("foul language")
}
