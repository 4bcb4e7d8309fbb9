/*
 * Creates the actions dialog for another user's publication, storing the inquiry id and the tag
 * subscription state as 1 or 0 in the arguments. The base class reads the id, the subscribe-row
 * caption and the listener through these overrides.
 */
package com.pririlin.ui.publications.actions

import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.utils.FragmentUtils

class PublicationActionDialog: PublicationActionsBase() {

    companion object {
        private const val TAG = "PublicationActionDialog"

        fun newInstance(inquiryId: Long, isTagSubscribed: Boolean): DialogFragment {
            val fragment = FragmentUtils.withArguments(PublicationActionDialog(),
                "$TAG.INQUIRY_ID" to inquiryId,
                "$TAG.TAG_SUBSCRIPTION" to if (isTagSubscribed) 1 else 0) as PublicationActionDialog
            fragment.storedInquiryId = inquiryId
            fragment.setStyle(STYLE_NO_TITLE, R.style.Queries_Dialog_Actions)
            return fragment
        }
    }

    private var storedInquiryId: Long = -1
        get() {
            if (field == -1L) field = arguments?.getLong("$TAG.INQUIRY_ID", -1)?:-1
            return field
        }

    /**
     * -1 means unset and triggers a read from the arguments, where a missing key also gives -1.
     */
    private var tagSubscription: Int = -1
        get() {
            if (field == -1) field = arguments?.getInt("$TAG.TAG_SUBSCRIPTION", -1)?:-1
            return field
        }

    override fun getInquiryId() = storedInquiryId

    /**
     * Any value other than 0 or 1 gives a blank caption, which the base class uses to hide the
     * row.
     */
    override fun getSubscribeTag() = when (tagSubscription) {
        0 -> getString(R.string.subscribe_tag)
        1 -> getString(R.string.unsubscribe_tag)
        else -> ""
    }

    override fun getListener() = activity as? PublicationActionListener ?: parentFragment as? PublicationActionListener
}
