/*
 * Action dialog for one inquiry that gives its base dialog a view model shared with the host
 * activity, which handles the chosen actions. newInstance stores the id both in the arguments and
 * in the field. After the dialog is recreated, the field is back at -1 and is read again from the
 * arguments on first use.
 */
package com.pririlin.ui.inquiry

import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.ui.inquiriesfeed.OwnInquiriesActionListener
import com.pririlin.ui.inquiriesfeed.OwnInquiryActionDialog
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class InquiryActionDialog2 : OwnInquiryActionDialog() {

    private var inquiryId = -1L

    // Shared with the parent activity
    private val viewModel: InquiryViewModel by sharedViewModel { parametersOf(loadInquiryId()) }

    override fun getInquiry(): OwnInquiriesActionListener = viewModel

    override fun getQueryId(): Long = loadInquiryId()

    private fun loadInquiryId(): Long {
        // -1 means not loaded yet. If the argument is missing too, -1 is cached again, so the
        // arguments are read again on every call.
        if (inquiryId == -1L) {
            inquiryId = arguments?.getLong("OwnInquiriesFeedActionDialog.INQUIRY_ID", -1L) ?: -1L
        }

        return inquiryId
    }

    companion object {

        fun newInstance(inquiryId: Long): DialogFragment =
            (InquiryActionDialog2().withArguments("OwnInquiriesFeedActionDialog.INQUIRY_ID" to inquiryId) as InquiryActionDialog2).also {
                it.inquiryId = inquiryId
                it.setStyle(
                    STYLE_NO_TITLE,
                    R.style.Queries_Dialog_Actions
                )
            }
    }
}
