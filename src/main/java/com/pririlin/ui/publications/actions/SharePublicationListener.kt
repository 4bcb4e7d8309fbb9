/*
 * Share callback that both listener interfaces extend, letting both dialogs route share clicks.
 */
package com.pririlin.ui.publications.actions

interface SharePublicationListener {

    fun sharePublication(inquiryId: Long)
}
