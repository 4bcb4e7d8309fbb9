package com.pririlin.ui.inquiriesfeed

import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.qualifier.named

/**
 * Displays a dialog with actions for a specific inquiry of the user's feed
 */
class OwnInquiriesFeedActionDialog : OwnInquiryActionDialog() {

  /**
   * -1 marks the id as not read yet, so it is loaded from the arguments on first use.
   */
  private var inquiryId: Long = -1
  /**
   * Blank marks the feed type as not read yet; it also names the Activity-scoped view model.
   */
  private var feedType: String = ""

  /**
   * Lazily initialized view model, scoped to the hosting Activity and looked up by the feed type
   */
  private val viewModelLazy = lazy { getSharedViewModel(InquiriesFeedViewModel2::class,
          from = {
            activity ?: throw IllegalStateException("Parent activity should not be null")
          },
          qualifier = named(loadFeedType())) }

  /**
   * Gets the view model that will notify hosting view about selected actions
   */
  override fun getInquiry(): OwnInquiriesActionListener
    = getViewModel()

  /**
   * Gets the id of the query card for which dialog is displayed
   */
  override fun getQueryId(): Long
    = loadInquiryId()

  /**
   * Derives current view model
   */
  private fun getViewModel(): OwnInquiriesActionListener {
    // The first access creates or finds the view model and needs the dialog attached to an
    // Activity.
    return viewModelLazy.value
  }

  /**
   * Reads the inquiry id from the arguments if it is not set yet
   */
  private fun loadInquiryId(): Long {
    if (inquiryId == -1L) {
      // After recreation the id comes back from the arguments; without arguments it stays -1.
      inquiryId = arguments?.getLong(INQUIRY_ID, -1L) ?: -1L
    }

    return inquiryId
  }

  /**
   * Reads the feed type from the arguments if it is not set yet
   */
  private fun loadFeedType(): String {
    // Runs on the first use of the view model, once arguments exist.
    if (feedType.isBlank()) feedType = arguments?.getString(INQUIRY_FEED_TYPE, "") ?: ""

    return feedType
  }

  companion object {

    private const val INQUIRY_ID = "OwnInquiriesFeedActionDialog.INQUIRY_ID"
    private const val INQUIRY_FEED_TYPE = "OwnInquiriesFeedActionDialog.INQUIRY_FEED_TYPE"

    /**
     * Creates new instance of the own queries actions dialog for a specific feed type
     */
    fun newInstance(inquiryId: Long, feedType: String): DialogFragment {
      // The arguments keep the values across recreation, and the fields make them ready at once.
      return FragmentUtils.withArguments(OwnInquiriesFeedActionDialog(),
              INQUIRY_ID to inquiryId,
              INQUIRY_FEED_TYPE to feedType
      ).apply {
        this.inquiryId = inquiryId
        this.feedType = feedType

        setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.Queries_Dialog_Actions)
      }
    }

  }

}
