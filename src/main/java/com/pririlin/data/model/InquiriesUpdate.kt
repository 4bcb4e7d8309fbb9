package com.pririlin.data.model

/**
 * Base for inquiry updates; every subtype must pass its timestamp through here.
 */
sealed class InquiriesUpdate(val timestamp: Long) {
    class InquiriesSuccess(timestamp: Long, val flagged: Boolean): InquiriesUpdate(timestamp)
}
