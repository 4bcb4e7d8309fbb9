/*
 * Shows the action dialog for one feed inquiry. newInstance stores the inquiry id and feed type in
 * fields and also passes them to FragmentUtils.withArguments under the two keys, and the load
 * helpers read them back from arguments whenever a field still holds its sentinel. The feed type
 * is the Koin qualifier of a view model shared with the host activity. That one view model both
 * chooses the tag label and serves as the action callback the base dialog gets.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.qualifier.named

class InquiriesFeedActionDialog :
    BaseInquiryActionDialog()
{

    /**
     * -1L means "not loaded yet", which makes loadInquiryId read the id from the arguments.
     */
    private var inquiryId: Long = -1L

    /**
     * A blank value means "not loaded yet", which makes loadFeedType read the type from the
     * arguments.
     */
    private var feedType: String = ""

    companion object {

        private const val KEY_INQUIRY_ID = "InquiriesFeedActionDialog.INQUIRY_ID"

        private const val KEY_INQUIRY_FEED_TYPE = "InquiriesFeedActionDialog.INQUIRY_FEED_TYPE"

        /**
         * A fresh instance reads the fields set in apply. An instance rebuilt with default fields
         * falls back to the keyed arguments.
         */
        fun newInstance(inquiryId: Long, feedType: String): DialogFragment {
            return FragmentUtils.withArguments(
                InquiriesFeedActionDialog(),
                KEY_INQUIRY_ID to inquiryId,
                KEY_INQUIRY_FEED_TYPE to feedType
            ).apply {
                this.inquiryId = inquiryId
                this.feedType = feedType
                setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    R.style.Queries_Dialog_Actions
                )
            }
        }
    }

    override fun getQueryId(): Long
        = loadInquiryId()

    override fun getSubscribeTagText(): String {
        // Only an explicit false shows "subscribe". True, a missing inquiry or a null tag all give
        // "unsubscribe".
        return if (getViewModelInstance().findInquiry(loadInquiryId())?.tag?.isSelected == false)
            getString(R.string.subscribe_tag)
        else getString(R.string.unsubscribe_tag)
    }

    // The view model is shared with the parent activity and keyed by the feed type
    private val viewModelLazy = lazy { getSharedViewModel(InquiriesFeedViewModel2::class,
        named(loadFeedType()),
        {
            // The host activity owns the shared view model, so a detached dialog fails here
            // instead of creating an unshared instance.
            activity ?: throw IllegalStateException("Parent activity should not be null")
        }
    ) }

    /**
     * Returns the same shared view model, so getInquiry hands the base dialog that view model
     * typed as InquiryActionCallback.
     */
    private val presenterLazy = lazy {
        getViewModelInstance()
    }

    private fun loadInquiryId(): Long {
        // With no arguments, or no stored id, the id stays -1, and the next call reads the
        // arguments again.
        if (inquiryId == -1L) {
            inquiryId = arguments?.getLong(KEY_INQUIRY_ID, -1L) ?: -1L
        }
        return inquiryId
    }

    private fun loadFeedType(): String {
        // An empty stored type makes every call read the arguments again.
        if (feedType.isBlank()) {
            feedType = arguments?.getString(KEY_INQUIRY_FEED_TYPE, "") ?: ""
        }
        return feedType
    }

    private fun getViewModelInstance(): InquiriesFeedViewModel2 {
        return viewModelLazy.value
    }

    override fun getInquiry(): InquiryActionCallback {
        return presenterLazy.value
    }

}
