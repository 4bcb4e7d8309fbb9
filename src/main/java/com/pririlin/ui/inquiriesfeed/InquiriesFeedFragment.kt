/*
 * Shows a paged feed of inquiries in a RecyclerView with pull-to-refresh, using a feed view model
 * and a selection view model that both live in the hosting activity. onCreate listens for the
 * selection clear signal and picks up the host's callback interfaces. onViewCreated builds the
 * adapter and connects each view-model stream to the UI: list contents, the refresh spinner,
 * errors, the progress overlay, tags, sharing links and navigation events. Row interactions come
 * back through itemListener, which opens screens or dialogs, or asks the view model to post.
 * Spinner changes are delayed through a main-thread handler, and onStop cancels them.
 */
package com.pririlin.ui.inquiriesfeed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pririlin.ResourceIds
import com.pririlin.R
import com.pririlin.ToastUtils
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.FeedEntry
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.list.SpaceItemDecoration
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.inquiryproposal.InquiryProposalActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.ui.querylist.feed.SelectionViewModel
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

class InquiriesFeedFragment(
    private val queryIdHint: Int = -1,
    private val timeHint: Long = -1L
) : BaseFragment() {

    // Both view models are shared with the parent activity
    private val feedViewModel: InquiriesFeedViewModel2 by sharedViewModel(InquiriesFeedViewModel2::class,
            named(INQUIRIES_FEED_KEY), FeedParentActivityOwner(this))
    /**
     * Resolved without a qualifier, but from the same activity store as the feed view model.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel(SelectionViewModel::class,
            null, SelectionParentActivityOwner(this))
    /**
     * Both host interfaces are filled by safe casts in onCreate. They stay null when the activity
     * does not implement them, and calls on them are then skipped.
     */
    private var listener: Callbacks? = null
    private var parentListener: RefreshListener? = null
    /**
     * Created in onViewCreated. Observers reach it with ?. so a null adapter simply ignores
     * updates.
     */
    private var adapter: InquiriesFeedAdapter? = null
    /**
     * Receives the adapter's row events and turns them into navigation, dialogs or view-model
     * calls.
     */
    private val itemListener = object : InquiriesFeedListener {
        override fun onInquirySelected(inquiry: Inquiry) {
            openInquiryDetails(inquiry.id)
        }

        override fun onProfileClick(userId: Long, isCurrentUser: Boolean) {
            this@InquiriesFeedFragment.onProfileClick(userId, isCurrentUser)
        }

        override fun onInquiryOptionsRequested(inquiry: Inquiry) {
            activity?.let { activity ->
                val fragment = activity.supportFragmentManager.findFragmentByTag(ACTION_DIALOG_TAG)
                if (fragment != null && fragment is DialogFragment) {
                    fragment.dismiss()
                }
                when {
                    // Owners get a different dialog class. Both dialogs receive the same key that
                    // qualifies the feed view model.
                    inquiry.isOwner -> OwnInquiriesFeedActionDialog.newInstance(inquiry.id, INQUIRIES_FEED_KEY)
                            .show(activity.supportFragmentManager, ACTION_DIALOG_TAG)
                    else -> InquiriesFeedActionDialog.newInstance(inquiry.id, INQUIRIES_FEED_KEY)
                            .show(activity.supportFragmentManager, ACTION_DIALOG_TAG)
                }
            }
        }

        override fun onPostInquiry(queryId: Long) {
            feedViewModel.postInquiry(queryId)
        }

        override fun onTagClick(tagId: Long) {
            context?.let {
                // Opens tag queries for the tapped tag, passing its id under this extra key.
                ActivityUtils.startActivity(it, TagQueriesActivity::class.java,
                        "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID" to tagId)
            }
        }
    }

    /**
     * These two runnables only set the spinner state. They are always posted through mainHandler
     * so pending ones can be cancelled.
     */
    private val showRefreshRunnable = Runnable {
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.Id.swipeRefreshLayout)!!.isRefreshing = true
    }
    private val hideRefreshRunnable = Runnable {
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.Id.swipeRefreshLayout)!!.isRefreshing = false
    }

    /**
     * Tied to the main looper, so the runnables touch views on the UI thread and can be removed
     * together in onStop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The spinner appears only if loading lasts past the show delay, and it hides after the hide
     * delay. For example, true at 0 ms schedules a show at 250 ms; false at 100 ms removes that
     * show and hides at 850 ms, so the spinner never flashes. If false instead arrives at 400 ms,
     * the spinner shows at 250 ms and hides at 1150 ms.
     */
    private val progressObserver = Observer<Boolean> { showLoading ->
        if (showLoading) {
            mainHandler.removeCallbacks(hideRefreshRunnable)
            mainHandler.postDelayed(showRefreshRunnable, LOADING_SHOW_DELAY)
        } else {
            mainHandler.removeCallbacks(showRefreshRunnable)
            mainHandler.postDelayed(hideRefreshRunnable, LOADING_HIDE_DELAY)
        }
    }

    /**
     * Every error gets the same generic toast, whatever its type.
     */
    private val errorObserver = Observer<Throwable> { throwable ->
        throwable.printStackTrace()
        showDefaultError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as lifecycle owner, not the view. A true signal scrolls the
        // list to the top and then reloads the feed.
        selectionViewModel.observeClearSignal(this, Observer<Boolean> { clear ->
            if (clear) {
                requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesFeed)!!.scrollToPosition(0)
                feedViewModel.refresh()
            }
        })
        listener = activity as? Callbacks
        parentListener = activity as? RefreshListener
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_inquiries_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every item gets the small spacing, except the left side, which uses the larger inset.
        val smallSpacing = resources.getDimensionPixelSize(R.dimen.space_x075)
        val bigSpacing = resources.getDimensionPixelSize(R.dimen.space_x1p25)
        val spaceItemDecoration = SpaceItemDecoration(smallSpacing, left = bigSpacing)

        adapter = InquiriesFeedAdapter(itemListener)
        requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesFeed)!!.setAdapter(adapter)
        requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesFeed)!!.addItemDecoration(spaceItemDecoration)

        // Pull-to-refresh reloads through the view model, which then reports progress back through
        // getLoading.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.Id.swipeRefreshLayout)!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            feedViewModel.refresh()
        })
        // Forwarded to the host activity. Nothing happens if the host does not implement
        // Callbacks.
        requireView().findViewById<AppCompatButton>(ResourceIds.Id.btnSubscribe)!!.setOnClickListener {
            listener?.onSubscribeClicked()
        }

        // An empty page counts as the loading state: it shows the description container and turns
        // off pull-to-refresh.
        feedViewModel.pagedInquiries.observe(viewLifecycleOwner, Observer<PagedList<Inquiry>> { list ->
            adapter?.submitList(list)
            setLoadingState(list.isEmpty())
        })

        feedViewModel.getLoading().observe(viewLifecycleOwner, progressObserver)
        feedViewModel.getErrors().observe(viewLifecycleOwner, errorObserver)

        // Each emitted user id opens a conversation with that user.
        feedViewModel.getUserIds().observe(viewLifecycleOwner,
                Observer<Long> { userId ->
                    openConversation(userId)
                })

        // Shows or hides the full progress overlay. This is separate from the swipe spinner.
        feedViewModel.getProgress().observe(viewLifecycleOwner,
                Observer<Boolean> { progress ->
                    requireView().findViewById<FrameLayout>(ResourceIds.Id.flProgressBarContainer)!!.visibility =
                            when {
                                progress -> View.VISIBLE
                                else -> View.GONE
                            }
                })

        feedViewModel.getTags().observe(viewLifecycleOwner, Observer<List<FeedEntry>> { list ->
            adapter?.dispatchUpdates(list)
        })

        // A selected inquiry only triggers a toast showing its sharing link.
        feedViewModel.getSelectedInquiry().observe(viewLifecycleOwner,
                Observer<Inquiry> { inquiry ->
                    activity?.let { activity ->
                        ToastUtils.showToast(activity, inquiry.sharingLink)
                    }
                })

        feedViewModel.getInquiryEvents().observe(viewLifecycleOwner,
                Observer<Inquiry> { inquiry ->
                    openProposal(inquiry)
                })
    }

    /**
     * The hide runs immediately so the spinner is cleared. Then every pending show or hide is
     * dropped, so no delayed runnable touches the view after stop.
     */
    override fun onStop() {
        super.onStop()
        hideRefreshRunnable.run()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only a successful return from the details screen started by openInquiryDetails is
            // handled here.
            resultCode == Activity.RESULT_OK && requestCode == INQUIRY_DETAILS_REQUEST_CODE -> {
                // Missing data or a missing extra counts as false. The feed reloads only when the
                // details screen reports a removal.
                when (data?.getBooleanExtra("InquiryDetailsActivity.EXTRA_KEY_IS_REMOVED", false) ?: false) {
                    true -> feedViewModel.refresh()
                    false -> Unit
                }
            }
        }
    }

    private fun onProfileClick(userId: Long, isCurrentUser: Boolean) {
        when {
            // Tapping your own profile asks the host to refresh instead of opening a profile
            // screen.
            isCurrentUser -> parentListener?.onRefresh()
            else -> context?.let {
                ActivityUtils.startActivity(it, ExternalUserProfileActivity::class.java,
                        "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId)
            }
        }
    }

    private fun showDefaultError() {
        FragmentUtils.showToast(this, R.string.default_error_message)
    }

    private fun openConversation(userId: Long) {
        // The conversation opens only when the current user and their id are already loaded.
        // Otherwise the event is dropped.
        feedViewModel.getCurrentUser().value?.id?.let { currentUserId ->
            activity?.let {
                ActivityUtils.startActivity(it, ConversationActivity::class.java,
                        "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to userId,
                        "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to currentUserId)
            }
        }
    }

    /**
     * For example, loading = true makes the description visible and disables swiping; false hides
     * it and enables swiping again.
     */
    private fun setLoadingState(loading: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.Id.swipeRefreshLayout)!!.isEnabled = !loading
        requireView().findViewById<LinearLayout>(ResourceIds.Id.llDescriptionContainer)!!.visibility = when {
            loading -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun openInquiryDetails(queryId: Long) {
        activity?.let {
            val intent = Intent(it, InquiryDetailsActivity::class.java)
            intent.putExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", queryId)
            // Started for a result so onActivityResult can refresh the feed after a removal.
            startActivityForResult(intent, INQUIRY_DETAILS_REQUEST_CODE)
        }
    }

    /**
     * Implemented by the host activity to handle the subscribe button.
     */
    interface Callbacks {
        fun onSubscribeClicked()
    }

    private fun openProposal(inquiry: Inquiry) {
        context?.let {
            // Uses only the inquiry's first group. If there is no group, or its id is null,
            // nothing opens.
            val group = inquiry.groups.firstOrNull() ?: return@let
            val groupId = group.id ?: return@let
            startActivity(InquiryProposalActivity.newIntent(it, groupId, inquiry.id))
        }
    }

    companion object {
        private const val ACTION_DIALOG_TAG = "InquiriesFeedFragment.ACTION_DIALOG_TAG"
        private const val INQUIRIES_FEED_KEY = "INQUIRIES_FEED_KEY"
        /**
         * Links the details launch to its handling in onActivityResult.
         */
        private const val INQUIRY_DETAILS_REQUEST_CODE = 456
        /**
         * Handler delays in milliseconds, used by progressObserver.
         */
        private const val LOADING_HIDE_DELAY = 750L
        private const val LOADING_SHOW_DELAY = 250L
    }
}
