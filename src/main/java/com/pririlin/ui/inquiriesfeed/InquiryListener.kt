package com.pririlin.ui.inquiriesfeed

import com.pririlin.subscription.Inquiry

/**
 * Receives the inquiry a user picked from the feed.
 */
interface InquiryListener {
    fun onInquirySelected(inquiry: Inquiry)
}
