/*
 * Actions the inquiry action sheet forwards, each keyed by query id; sharing is inherited from
 * IdListener.
 */
package com.pririlin.ui.inquiriesfeed

import com.pririlin.data.model.ReportReason

interface InquiryActionCallback : IdListener {
    fun subscribeTag(queryId: Long)
    fun reportHint(queryId: Long, type: ReportReason)
    fun sendPrivateMessage(queryId: Long)
    fun blockUsers(queryId: Long)
}
