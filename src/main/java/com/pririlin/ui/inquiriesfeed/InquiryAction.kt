/*
 * Wraps an inquiry in one of two closed action kinds, primary or secondary.
 */
package com.pririlin.ui.inquiriesfeed

import com.pririlin.subscription.InquiryUI as Inquiry

sealed class InquiryAction(val inquiry: Inquiry) {
    class PrimaryAction(inquiry: Inquiry) : InquiryAction(inquiry)
    class SecondaryAction(inquiry: Inquiry) : InquiryAction(inquiry)
}
