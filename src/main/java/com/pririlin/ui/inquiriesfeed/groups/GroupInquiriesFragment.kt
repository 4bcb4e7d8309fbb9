/*
 * Shows a group's inquiries as a list and turns user actions into navigation or view model calls.
 * InquiriesFeedViewModel2 comes from the parent activity's store under a shared qualifier, built
 * with a data source key and the group id. In onViewCreated the fragment observes its LiveData
 * streams: pages of inquiries feed the adapter and the empty state, while progress, errors,
 * selections, user ids, tag updates and inquiry events drive the overlay, toasts and new screens.
 * Clicks in the adapter arrive through listener, which opens screens or calls the view model. A
 * removal reported back from the inquiry details screen triggers a refresh.
 */
package com.pririlin.ui.inquiriesfeed.groups

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ToastUtils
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
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.FragmentUtils
import com.pririlin.utils.withArguments
import kotlinx.android.synthetic.main.fragment_group_inquiries_list.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GroupInquiriesFragment : BaseFragment() {

    companion object {
        private const val KEY_GROUP_ID = "com.pririlin.ui.inquiriesfeed.groups.GroupInquiriesFragment.KEY_GROUP_ID"
        private const val ACTION_DIALOG_TAG = "com.pririlin.ui.inquiriesfeed.groups.GroupInquiriesFragment.ACTION_DIALOG_TAG"
        private const val INQUIRIES_PARAMETERIZED_KEY = "INQUIRIES_PARAMETERIZED_KEY"
        private const val GROUP_QUERIES_DS = "GROUP_QUERIES_DS"
        private const val CODE_INQUIRY_DETAILS = 459

        /**
         * Passes the id to withArguments under KEY_GROUP_ID, the key getGroupId reads, and also
         * sets the field directly so the first lookup can skip the bundle. After recreation the
         * field starts at -1 again and the id is read back from the arguments.
         */
        fun newInstance(groupId: Long): Fragment =
                GroupInquiriesFragment().withArguments(KEY_GROUP_ID to groupId).also {
                    (it as GroupInquiriesFragment).groupId = groupId
                }
    }

    /**
     * -1 means the id is not yet known, and getGroupId fills it on demand.
     */
    private var groupId: Long = -1

    private fun getGroupId(): Long {
        // If neither the field nor the bundle holds an id, -1 is returned and the field stays -1,
        // so the next call checks the bundle again.
        if (groupId == -1L) {
            groupId = arguments?.getLong(KEY_GROUP_ID, -1) ?: -1
        }
        return groupId
    }

    /**
     * Lazily taken from the parent activity's store, with the same qualifier handed to the action
     * dialogs below. The group id is read through getGroupId when Koin builds the instance, so
     * arguments must be set by the first access.
     */
    private val viewModel: InquiriesFeedViewModel2 by sharedViewModel(
            qualifier = named(INQUIRIES_PARAMETERIZED_KEY),
            from = ParentActivityProvider(this),
            parameters = { parametersOf(GROUP_QUERIES_DS, getGroupId()) }
    )

    /**
     * Each error is printed and shown as one generic toast. The throwable's own message never
     * reaches the user.
     */
    private val errorObserver = Observer<Throwable> { thr ->
        thr.printStackTrace()
        showError()
    }

    private var adapter: InquiriesFeedAdapter? = null

    private val listener = object : InquiriesFeedListener {

        override fun onTagClick(tagId: Long) {
            // Ignored when the fragment has no context, such as after detaching.
            val context = context ?: return
            val intent = Intent(context, TagQueriesActivity::class.java)
            intent.putExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", tagId)
            context.startActivity(intent)
        }

        // isNeedToBeRemoved is not used here, and every profile click opens the profile screen.
        override fun onProfileClick(userId: Long, isNeedToBeRemoved: Boolean) {
            openUserProfile(userId)
        }

        override fun onPostInquiry(inquiryId: Long) {
            viewModel.postInquiry(inquiryId)
        }

        override fun onInquiryOptionsRequested(item: Inquiry) {
            val activity = activity ?: return
            val dialog = activity.supportFragmentManager
                    .findFragmentByTag(ACTION_DIALOG_TAG) as? DialogFragment
            dialog?.dismiss()//Dismisses previous for avoiding DialogFragments overlapping

            // Owners get the owner-specific dialog and others get the general one. Both receive
            // the inquiry id and the view model qualifier, and both use ACTION_DIALOG_TAG so the
            // lookup above finds them next time.
            if (item.isOwner) {
                OwnInquiriesFeedActionDialog
                        .newInstance(item.id, INQUIRIES_PARAMETERIZED_KEY)
                        .show(activity.supportFragmentManager, ACTION_DIALOG_TAG)
            } else {
                InquiriesFeedActionDialog.newInstance(item.id, INQUIRIES_PARAMETERIZED_KEY)
                        .show(activity.supportFragmentManager, ACTION_DIALOG_TAG)
            }
        }

        override fun onInquirySelected(item: Inquiry) {
            openInquiryDetails(item.id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_inquiries_list,
                container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh adapter is built for each new view, because the previous list view is gone.
        adapter = InquiriesFeedAdapter(listener)
        rvInquiriesList?.adapter = adapter

        val spaceDecoration = SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.space_6),
                bottom = resources.getDimensionPixelSize(R.dimen.space_10), left = resources.getDimensionPixelSize(R.dimen.space_6))
        rvInquiriesList?.addItemDecoration(spaceDecoration)

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // re-added on the next onViewCreated without piling up. An empty page hides the list and
        // shows the description instead.
        viewModel.pagedInquiries.observe(viewLifecycleOwner, Observer { queries ->
            showEmptyState(queries.isEmpty())
            adapter?.submitList(queries)
        })

        // Both this stream and getLoading set the same overlay, so whichever emitted last decides
        // its state. For example, loading true followed by progress false hides it.
        viewModel.getProgress().observe(viewLifecycleOwner, Observer { isProgress ->
            flProgressBarContainer.visibility = if (isProgress) View.VISIBLE else View.GONE
        })

        // Shows the selected inquiry's sharing link as a toast while the fragment has an activity.
        viewModel.getSelectedInquiry().observe(viewLifecycleOwner, Observer {
            activity?.let { activity ->
                ToastUtils.showToast(activity, it.sharingLink)
            }
        })

        viewModel.getErrors().observe(viewLifecycleOwner, errorObserver)

        // Each emitted id becomes the receiver of a new conversation.
        viewModel.getUserIds().observe(viewLifecycleOwner, Observer {
            startConversation(it)
        })

        viewModel.getLoading().observe(viewLifecycleOwner, Observer { isProgress ->
            flProgressBarContainer.visibility = if (isProgress) View.VISIBLE else View.GONE
        })

        // Tag changes are passed into the existing adapter items rather than replacing the
        // submitted list.
        viewModel.getTags().observe(viewLifecycleOwner, Observer { submitItems ->
            adapter?.dispatchUpdates(submitItems)
        })

        viewModel.getInquiryEvents().observe(viewLifecycleOwner, Observer { submitItems ->
            openProposal(submitItems)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped before the request code is even checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            CODE_INQUIRY_DETAILS -> {
                // Refreshes only when the details screen reports the inquiry as removed. Null data
                // or a missing extra counts as false.
                if (data?.getBooleanExtra("InquiryDetailsActivity.EXTRA_KEY_IS_REMOVED", false)
                                ?: false) {
                    viewModel.refresh()
                }
            }
        }
    }

    private fun showError() {
        FragmentUtils.showToast(this, R.string.default_error_message)
    }

    /**
     * Keeps exactly one of the list and the description visible.
     */
    private fun showEmptyState(isShowEmptyState: Boolean) {
        if (isShowEmptyState) {
            rvInquiriesList.visibility = View.GONE
            llDescriptionContainer.visibility = View.VISIBLE
        } else {
            rvInquiriesList.visibility = View.VISIBLE
            llDescriptionContainer.visibility = View.GONE
        }
    }

    /**
     * Started for a result so that a removal can be seen in onActivityResult under
     * CODE_INQUIRY_DETAILS.
     */
    private fun openInquiryDetails(queryId: Long) {
        val activity = activity ?: return
        startActivityForResult(Intent(activity, InquiryDetailsActivity::class.java).apply {
            putExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", queryId)
        }, CODE_INQUIRY_DETAILS)
    }

    private fun openUserProfile(userId: Long) {
        context?.let { context ->
            context.startActivity(Intent(context, ExternalUserProfileActivity::class.java).apply {
                putExtra("com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID", userId)
            })
        }
    }

    // Supplies the parent activity as the view model store owner, so the view model is shared with it.
    class ParentActivityProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
        /**
         * Runs when the view model is first created and throws if the fragment is not attached to
         * an activity then.
         */
        override fun invoke(): ViewModelStoreOwner =
                fragment.activity ?: throw IllegalStateException("Parent activity should not be null")
    }

    private fun startConversation(receiverId: Long) {
        // Reads the current cached value without observing it. If no current user has loaded yet,
        // nothing opens and no message is shown.
        val currentUserId = viewModel.getCurrentUser().value?.id

        currentUserId?.let {
            activity?.let { activity ->
                ActivityUtils.startActivity(activity,
                        ConversationActivity::class.java,
                        *arrayOf(
                                "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to receiverId,
                                "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to it))
            }
        }
    }

    private fun openProposal(item: Inquiry) {
        // The id of the first entry in groups is passed as userId together with the inquiry id. An
        // inquiry with no groups, or a fragment without context, opens nothing.
        context?.let { context ->
            item.groups.firstOrNull()?.id?.let { userId ->
                startActivity(InquiryProposalActivity.newIntent(context, userId,
                        item.id))
            }
        }
    }
}
