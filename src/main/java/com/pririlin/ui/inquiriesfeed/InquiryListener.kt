/*
 * Callback that receives a selected inquiry as the full object, not an id.
 */
package com.pririlin.ui.inquiriesfeed

import com.pririlin.subscription.InquiryUI as Inquiry

interface InquiryListener {
    fun onInquirySelected(inquiry: Inquiry)
}
