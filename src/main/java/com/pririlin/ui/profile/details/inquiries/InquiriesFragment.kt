/*
 * Shows a user's inquiries through the feed adapter and wires the shared feed view model's event
 * streams to navigation. The view model is resolved from the activity under a named key, with the
 * user-inquiries source and the user id. Because the action dialogs get that same key, they reach
 * the same instance. The fragment observes paged inquiries, a selected inquiry to share, user ids
 * to message, tag updates and inquiries to answer. Adapter callbacks come back through the
 * listener methods and open screens by class name.
 */
package com.pririlin.ui.profile.details.inquiries

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.shareLink
import com.pririlin.subscription.InquiryUI
import com.pririlin.ui.inquiriesfeed.InquiriesFeedActionDialog
import com.pririlin.ui.inquiriesfeed.InquiriesFeedAdapter
import com.pririlin.ui.inquiriesfeed.InquiriesFeedListener
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel2
import com.pririlin.ui.inquiriesfeed.OwnInquiriesFeedActionDialog
import com.pririlin.ui.inquiryproposal.InquiryProposalActivity
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * A user's inquiries (the profile menu's "inquiries" page): the feed list over the user's inquiries source.
 * Screens are started by class name, as ProfileNavigator does.
 */
class InquiriesFragment : BaseFragment(), InquiriesFeedListener {

    companion object {
        private const val KEY_USER_ID = "com.pririlin.ui.profile.details.inquiries.InquiriesFragment.KEY_USER_ID"
        private const val ACTION_DIALOG_TAG = "com.pririlin.ui.profile.details.inquiries.InquiriesFragment.ACTION_DIALOG_TAG"

        fun newInstance(userId: Long): InquiriesFragment = InquiriesFragment().withArguments(KEY_USER_ID to userId)
    }

    // Shared with the activity under the key the action sheets look it up by.
    private val viewModel: InquiriesFeedViewModel2 by sharedViewModel(named("INQUIRIES_PARAMETERIZED_KEY")) {
        // These parameters only matter when the instance is first created in the activity's store.
        parametersOf("USER_QUERIES_DS", requireArguments().getLong(KEY_USER_ID))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_group_inquiries_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = InquiriesFeedAdapter(this)
        view.findViewById<RecyclerView>(R.id.rvInquiriesList).adapter = adapter
        viewModel.pagedInquiries.observe(viewLifecycleOwner, Observer {
            // An empty list shows the description block instead of rows.
            view.findViewById<View>(R.id.llDescriptionContainer).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(it)
        })
        // Each selected inquiry is shared through its link.
        viewModel.getSelectedInquiry().observe(viewLifecycleOwner, Observer { activity?.shareLink(it.sharingLink) })
        viewModel.getUserIds().observe(viewLifecycleOwner, Observer { userId ->
            viewModel.getCurrentUser().value?.id?.let { currentUserId ->
                startActivity(Intent().setClassName(requireContext(), "com.pririlin.ui.conversation.ConversationActivity")
                    .putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", userId)
                    .putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID", currentUserId))
            }
        })
        // Tag updates are handed to the adapter separately from the paged list.
        viewModel.getTags().observe(viewLifecycleOwner, Observer { adapter.dispatchUpdates(it) })
        viewModel.getInquiryEvents().observe(viewLifecycleOwner, Observer { inquiry ->
            inquiry.groups.firstOrNull()?.id?.let { startActivity(InquiryProposalActivity.newIntent(requireContext(), it, inquiry.id)) }
        })
    }

    override fun onPostInquiry(queryId: Long) = viewModel.postInquiry(queryId)

    override fun onProfileClick(userId: Long, isCurrentUser: Boolean) {
        open("com.pririlin.ui.profile.ExternalUserProfileActivity", "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID", userId)
    }

    override fun onInquirySelected(inquiry: InquiryUI) {
        open("com.pririlin.ui.inquiry.InquiryDetailsActivity", "InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", inquiry.id)
    }

    override fun onInquiryOptionsRequested(inquiry: InquiryUI) {
        // The activity's fragment manager is used and any open dialog under this tag is dismissed
        // first, so at most one action dialog shows.
        val fragments = requireActivity().supportFragmentManager
        (fragments.findFragmentByTag(ACTION_DIALOG_TAG) as? DialogFragment)?.dismiss()
        // Owners get the own-inquiry sheet; both sheets get the key that finds this shared view
        // model.
        if (inquiry.isOwner) {
            OwnInquiriesFeedActionDialog.newInstance(inquiry.id, "INQUIRIES_PARAMETERIZED_KEY").show(fragments, ACTION_DIALOG_TAG)
        } else {
            InquiriesFeedActionDialog.newInstance(inquiry.id, "INQUIRIES_PARAMETERIZED_KEY").show(fragments, ACTION_DIALOG_TAG)
        }
    }

    override fun onTagClick(tagId: Long) =
        open("com.pririlin.ui.querylist.TagQueriesActivity", "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", tagId)

    /**
     * Starts a screen by class name with a single Long extra under the given key.
     */
    private fun open(className: String, key: String, id: Long) =
        startActivity(Intent().setClassName(requireContext(), className).putExtra(key, id))
}
