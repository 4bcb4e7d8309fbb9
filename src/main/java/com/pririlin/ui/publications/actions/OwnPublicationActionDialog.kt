/*
 * Creates the actions dialog for the user's own publication and gives the base class its inquiry
 * id, active flag and listener. Both values are written to the arguments bundle and to fields. The
 * field getters reread the bundle while a field is still unset, as happens on a fragment the
 * system recreates.
 */
package com.pririlin.ui.publications.actions

import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.utils.FragmentUtils

class OwnPublicationActionDialog: OwnPublicationActionsBase() {

    companion object {
        private const val TAG = "OwnPublicationActionDialog"

        fun newInstance(inquiryId: Long, isPublicationActive: Boolean): DialogFragment {
            val fragment = FragmentUtils.withArguments(OwnPublicationActionDialog(),
                "$TAG.INQUIRY_ID" to inquiryId,
                "$TAG.IS_PUBLICATION_ACTIVE" to isPublicationActive
            ) as OwnPublicationActionDialog
            fragment.storedInquiryId = inquiryId
            fragment.publicationActive = isPublicationActive
            fragment.setStyle(STYLE_NO_TITLE, R.style.Queries_Dialog_Actions)
            return fragment
        }
    }

    private var storedInquiryId: Long = -1
        get() {
            // -1 marks the field as unset, so an id of -1 causes a bundle read on every access,
            // and that read also yields -1.
            if (field == -1L) field = arguments?.getLong("$TAG.INQUIRY_ID", -1)?:-1
            return field
        }

    private var publicationActive: Boolean? = null
        get() {
            if (field == null) field = arguments?.getBoolean("$TAG.IS_PUBLICATION_ACTIVE", true)?:true
            return field
        }

    override
    fun getListener() = activity as? OwnPublicationActionListener ?: parentFragment as? OwnPublicationActionListener

    override fun getInquiryId() = storedInquiryId

    override fun isPublicationActive() = publicationActive ?: true
}
