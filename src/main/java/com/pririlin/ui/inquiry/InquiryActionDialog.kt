/*
 * Action dialog for one inquiry. It takes the inquiry id from a field or from its arguments and
 * uses that id as the parameter of an InquiryViewModel shared with the host activity. It then
 * hands that model to the base dialog as the action callback and as the source of the subscribe
 * label. newInstance sets the id in both places.
 */
package com.pririlin.ui.inquiry

import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.ui.inquiriesfeed.BaseInquiryActionDialog
import com.pririlin.ui.inquiriesfeed.InquiryActionCallback
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class InquiryActionDialog : BaseInquiryActionDialog() {

    // Falls back to the fragment arguments when the id was not set directly
    private var inquiryId = -1L
        get() {
            // The arguments survive recreation, when the field is back at -1. If they lack the
            // key, the lookup repeats on every access.
            if (field == -1L) {
                field = arguments?.getLong("InquiriesDetailsActionDialog.INQUIRY_ID", -1L) ?: -1L
            }
            return field
        }

        private val viewModel by sharedViewModel<InquiryViewModel> { parametersOf(inquiryId) }

        private val feedModel: Lazy<InquiryViewModel> = lazy { requireViewModel() }

        override fun getQueryId(): Long {
            return inquiryId
        }

        override fun getSubscribeTagText(): String {
            val tag = requireViewModel().inquiry.value?.tag
            // Only a tag that exists and is unselected gives the subscribe text, so a missing
            // inquiry or tag shows unsubscribe.
            return if (tag?.isSelected == false) getString(R.string.subscribe_tag) else getString(R.string.unsubscribe_tag)
        }

        private fun requireViewModel(): InquiryViewModel {
            return viewModel
        }

        override fun getInquiry(): InquiryActionCallback {
            return feedModel.value
        }

        companion object {

            fun newInstance(inquiryId: Long): DialogFragment {
                val fragment = InquiryActionDialog()
                    .withArguments("InquiriesDetailsActionDialog.INQUIRY_ID" to inquiryId)
                fragment.inquiryId = inquiryId
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Actions)
                return fragment
            }
        }
    }
