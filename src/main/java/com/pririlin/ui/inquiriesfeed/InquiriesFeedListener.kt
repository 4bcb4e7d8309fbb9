/*
 * Event callbacks that a feed row raises: posting, profile, tag, selection and options taps.
 */
package com.pririlin.ui.inquiriesfeed

import com.pririlin.subscription.InquiryUI as Inquiry

interface InquiriesFeedListener {

    fun onPostInquiry(queryId: Long)

    fun onProfileClick(userId: Long, isCurrentUser: Boolean)

    fun onInquirySelected(inquiry: Inquiry)

    fun onInquiryOptionsRequested(inquiry: Inquiry)

    fun onTagClick(tagId: Long)
}
