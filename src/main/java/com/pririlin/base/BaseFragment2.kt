/*
 * Implements the publication action interfaces by forwarding each call to a listener the subclass
 * supplies. Tag, message, block and report calls go to the publication listener. Delete and
 * disable go to the own-publication listener, and share goes to the menu listener. When the chosen
 * getter returns null, the call is dropped without error.
 */
package com.pririlin.base

import androidx.annotation.CallSuper
import com.pririlin.data.model.ReportReason
import com.pririlin.ui.publications.actions.OwnPublicationActionListener
import com.pririlin.ui.publications.actions.PublicationActionListener
import com.pririlin.ui.publications.actions.SharePublicationListener

abstract class BaseFragment2 : BaseFragment(), OwnPublicationActionListener,
    PublicationActionListener {

    /**
     * Each getter is read on every call, so a listener may change or become null between calls.
     */
    abstract fun getPublicationActionListener(): OwnPublicationActionListener?
    abstract fun getPublicationListener(): PublicationActionListener?
    abstract fun getPublicationMenuListener(): SharePublicationListener?

    override fun toggleTagSubscription(publicationId: Long) {
        getPublicationListener()?.toggleTagSubscription(publicationId)
    }

    override fun sendPrivateMessage(publicationId: Long) {
        getPublicationListener()?.sendPrivateMessage(publicationId)
    }

    override fun blockUsers(publicationId: Long) {
        getPublicationListener()?.blockUsers(publicationId)
    }

    override fun reportPublication(publicationId: Long, reason: ReportReason) {
        getPublicationListener()?.reportPublication(publicationId, reason)
    }

    override fun deletePublication(publicationId: Long) {
        getPublicationActionListener()?.deletePublication(publicationId)
    }

    override fun disablePublication(publicationId: Long) {
        getPublicationActionListener()?.disablePublication(publicationId)
    }

    override fun sharePublication(publicationId: Long) {
        getPublicationMenuListener()?.sharePublication(publicationId)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
