/*
 * Shows a paged list of inquiries carrying one tag, backed by a view model shared with the host
 * activity and keyed by the PARAM_KEY qualifier plus the tag id. onViewCreated attaches the
 * adapter and then observes the view model's streams: paged inquiries, loading and progress flags,
 * errors, tags, user ids and inquiry events, each turned into a UI change or a navigation. Taps
 * and option requests on items reach the listener, which opens details, profiles or action
 * dialogs. When the details screen returns OK with its removed flag set, the list is refreshed.
 */
package com.pririlin.ui.querylist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseFragment
import com.pririlin.shareLink
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.list.SpaceItemDecoration
import com.pririlin.ui.inquiriesfeed.InquiriesFeedActionDialog
import com.pririlin.ui.inquiriesfeed.InquiriesFeedAdapter
import com.pririlin.ui.inquiriesfeed.InquiriesFeedListener
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel2
import com.pririlin.ui.inquiriesfeed.OwnInquiriesFeedActionDialog
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.inquiryproposal.InquiryProposalActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.longToast
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import org.koin.core.parameter.parametersOf

/**
 * View queries filtered to have the selected tag.
 */
class TagQueriesFragment : BaseFragment() {

    companion object {
        private const val KEY_TAG_ID =
            "com.pririlin.ui.querylist.TagQueriesFragment.KEY_TAG_ID"
        private const val TAG_ACTION_DIALOG =
            "com.pririlin.ui.querylist.TagQueriesFragment.ACTION_DIALOG_TAG"
        /**
         * Request code passed by openInquiry and matched in onActivityResult to recognise the
         * details screen's result.
         */
        private const val REQUEST_INQUIRY_DETAILS = 457
        /**
         * Used both as the Koin qualifier name for the shared view model and as the key given to
         * the action dialogs.
         */
        private const val PARAM_KEY = "INQUIRIES_PARAMETERIZED_KEY"

        /**
         * The tag id goes into the arguments so it survives fragment recreation, and into the
         * field so it can be read at once without going back to the arguments.
         */
        fun newInstance(tagId: Long): Fragment {
            return TagQueriesFragment().withArguments(
                KEY_TAG_ID to tagId
            ).apply {
                this.tagId = tagId
            }
        }
    }

    /**
     * Scoped to the activity, so the fragment and any dialog in the same activity resolving the
     * same qualified definition use one instance. The parameter lambda reads tagId, which falls
     * back to the arguments if the field is unset.
     */
    private val viewModel: InquiriesFeedViewModel2 by sharedViewModel(
        InquiriesFeedViewModel2::class,
        named(PARAM_KEY),
        { activity ?: error("Parent activity should not be null") },
        { parametersOf("TAG_QUERIES_DS", tagId) }
    )

    private var adapter: InquiriesFeedAdapter? = null

    // Lazily read from the arguments when not set yet
    private var tagId = -1L
        get() {
            // -1 acts as the "not set" marker. If the arguments hold no id, the value stays -1 and
            // the arguments are read again on every access.
            if (field == -1L) {
                field = arguments?.getLong(KEY_TAG_ID, -1L) ?: -1L
            }
            return field
        }

    private val listener: InquiriesFeedListener = object : InquiriesFeedListener {
        override fun onInquirySelected(item: Inquiry) {
            openInquiry(item.id)
        }

        override fun onPostInquiry(inquiryId: Long) {
            viewModel.postInquiry(inquiryId)
        }

        override fun onProfileClick(userId: Long, isAvatarClick: Boolean) {
            openUserProfile(userId)
        }

        override fun onInquiryOptionsRequested(item: Inquiry) {
            // Dismisses any action dialog already shown under the same tag before showing a new
            // one, so at most one is open at a time.
            activity?.let {
                (it.supportFragmentManager.findFragmentByTag(TAG_ACTION_DIALOG) as? DialogFragment)?.dismiss()
                // Owners of the inquiry get a different action dialog from other users. Both
                // dialogs receive PARAM_KEY.
                if (item.isOwner) {
                    OwnInquiriesFeedActionDialog.newInstance(item.id, PARAM_KEY)
                            .show(it.supportFragmentManager, TAG_ACTION_DIALOG)
                } else {
                    InquiriesFeedActionDialog.newInstance(item.id,  PARAM_KEY)
                            .show(it.supportFragmentManager, TAG_ACTION_DIALOG)
                }
            }
        }

        override fun onTagClick(id: Long) {

        }

    }

    /**
     * Prints the stack trace and shows a generic toast. The error's content is not shown to the
     * user.
     */
    private val errorObserver: Observer<Throwable> = Observer { throwable ->
        throwable.printStackTrace()
        showError()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tag_inquiries_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inquiries list
        adapter = InquiriesFeedAdapter(listener)
        // The adapter is created here rather than at construction, so it stays null until the view
        // exists, and every later use goes through a safe call.
        requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesList)?.adapter = adapter

        // Space item decorator
        val itemDecoration = SpaceItemDecoration(0, left = resources.getDimensionPixelSize(R.dimen.space_6),
                right = resources.getDimensionPixelSize(R.dimen.space_10))
        requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesList)?.addItemDecoration(itemDecoration)

        // Paginated inquiries
        viewModel.pagedInquiries.observe(viewLifecycleOwner, Observer { pagedList ->
            updateEmptyState(pagedList.isEmpty())
            // The empty state is decided from the same paged list before it is submitted. For
            // example, an empty page hides the RecyclerView and shows the description container.
            adapter?.submitList(pagedList)
        })

        // Loading
        viewModel.getLoading().observe(viewLifecycleOwner, Observer { loading ->
            requireView().findViewById<FrameLayout>(ResourceIds.Id.flProgressBarContainer)!!.visibility =
                    if (loading) View.VISIBLE else View.GONE
        })

        // Selected inquiry
        viewModel.getSelectedInquiry().observe(viewLifecycleOwner, Observer { t ->
            activity?.shareLink(t.sharingLink)
        })

        // Errors
        viewModel.getErrors().observe(viewLifecycleOwner, errorObserver)

        // Progress
        viewModel.getProgress().observe(viewLifecycleOwner, Observer { inProgress ->
            requireView().findViewById<FrameLayout>(ResourceIds.Id.flProgressBarContainer)!!.visibility =
                    if (inProgress) View.VISIBLE else View.GONE
        })

        // Tags
        viewModel.getTags().observe(viewLifecycleOwner, Observer { tags ->
            adapter?.dispatchUpdates(tags)
        })

        // User IDs
        viewModel.getUserIds().observe(viewLifecycleOwner, Observer { userId ->
            openConversation(userId)
        })

        // Opening proposal view
        viewModel.getInquiryEvents().observe(viewLifecycleOwner, Observer { event ->
            openProposal(event)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled. Cancelled or other results leave the list unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_INQUIRY_DETAILS ->
                        if (data?.getBooleanExtra("InquiryDetailsActivity.EXTRA_KEY_IS_REMOVED", false) == true) {
                            viewModel.refresh()
                        }
                }
            }
        }
    }

    private fun showError() = longToast(R.string.default_error_message)

    /**
     * Toggles the list and the description container as opposites, so exactly one of them is
     * visible. The !! makes it fail if either view is missing from the layout.
     */
    private fun updateEmptyState(isEmpty: Boolean){
        if(isEmpty){
            requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesList)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(ResourceIds.Id.llDescriptionContainer)!!.visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<RecyclerView>(ResourceIds.Id.rvInquiriesList)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.Id.llDescriptionContainer)!!.visibility = View.GONE
        }
    }

    private fun openInquiry(queryId: Long) {
        activity?.let {
            val intent = Intent(it, InquiryDetailsActivity::class.java)
            intent.putExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", queryId)
            // Started through the fragment rather than the activity, so the result is delivered to
            // this fragment's onActivityResult with REQUEST_INQUIRY_DETAILS.
            startActivityForResult(intent, REQUEST_INQUIRY_DETAILS)
        }
    }

    /**
     * Started from the context with no request code, so no result comes back here.
     */
    private fun openUserProfile(userId: Long) = context?.let {
        val intent = Intent(it, ExternalUserProfileActivity::class.java)
        intent.putExtra("com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID", userId)
        it.startActivity(intent)
    }

    private fun openConversation(userId: Long) {
        // Nothing is opened until the current user has been loaded. While getCurrentUser holds no
        // value, a user id event is dropped.
        viewModel.getCurrentUser().value?.id?.let { currentUserId ->
            activity?.let {
                ActivityUtils.startActivity(it,
                        ConversationActivity::class.java,
                        "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to userId,
                        "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to currentUserId
                )
            }
        }
    }

    /**
     * Only the first group's id is used. An inquiry with no groups, or a first group with a null
     * id, opens nothing.
     */
    private fun openProposal(item: Inquiry) {
        context?.let { ctx ->
            item.groups.firstOrNull()?.id?.let { groupId ->
                val intent =
                    InquiryProposalActivity.newIntent(
                        ctx,
                        groupId,
                        item.id)
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
