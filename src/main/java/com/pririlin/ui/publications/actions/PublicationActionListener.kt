/*
 * Callbacks the publication actions dialog invokes, each with the inquiry id; reporting also
 * receives the chosen reason.
 */
package com.pririlin.ui.publications.actions

import com.pririlin.data.model.ReportReason

interface PublicationActionListener: SharePublicationListener {

    fun toggleTagSubscription(inquiryId: Long)

    fun reportPublication(inquiryId: Long, reportReason: ReportReason)

    fun blockUsers(inquiryId: Long)

    fun sendPrivateMessage(inquiryId: Long)
}
