/*
 * Callbacks the own-publication dialog invokes with the publication's inquiry id.
 */
package com.pririlin.ui.publications.actions

interface OwnPublicationActionListener: SharePublicationListener {

    fun deletePublication(inquiryId: Long)

    fun disablePublication(inquiryId: Long)
}
