/*
 * Shows a paged, filtered notifications list and sends the adapter's taps either to other screens
 * or to the view model. onCreate wires push refreshes and the group, conversation and error
 * streams to the fragment's lifecycle. onViewCreated attaches the adapter and observes the list,
 * the user data and the progress flag through the view's lifecycle. Block requests come back from
 * NotificationActionDialog through its Listener.
 */
package com.pririlin.ui.notifications3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.pririlin.R
import com.pririlin.binding.NotificationsBinding
import com.pririlin.data.domain.model.Notification
import com.pririlin.pushes.PushesHandler
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.notifications2.NotificationAdapter
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.publications.details.PublicationDetailsActivity
import com.pririlin.ui.querylist.adapter.SpacingItemDecoration
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.longToast as showError
import com.pririlin.utils.withArguments

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NotificationsListFragment : Fragment(), NotificationActionDialog.Listener {

    /**
     * requireArguments() throws if the fragment was not built with arguments, so newInstance is
     * how the filter reaches the view model.
     */
    private val viewModel by viewModel<NotificationsViewModel> { parametersOf(requireArguments().get(ARGS_FILTER_TYPE)) }
    /**
     * Prints the trace and shows the default error message through the longToast import.
     */
    private val errorObserver = Observer<Throwable> {
        it.printStackTrace()
        showError()
    }
    /**
     * Lazy, so the adapter, whose callbacks use viewModel, is built on first use.
     */
    private val adapter by lazy {
        NotificationAdapter(
            { openConversation(it) },
            { openUserProfile(it) },
            { openNotificationDetails(it) },
            { proposalId, status -> viewModel.onApproved(proposalId, status) },
            { showActionDialog(it) }
        )
    }

    private var binding: NotificationsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PushesHandler.setListener(this) { viewModel.onRefresh(it) }

        with(viewModel) {
            // These observers are owned by the fragment, so they stay in place while the view is
            // destroyed and recreated.
            groups.observe(this@NotificationsListFragment, Observer { adapter.setGroups(it) })
            conversationId.observe(this@NotificationsListFragment, Observer { openConversation(it) })
            error.observe(this@NotificationsListFragment, errorObserver)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notifications_list, container, false)

        return binding?.apply {
            // With a lifecycle owner set, the layout's bindings can observe the view model's
            // LiveData directly.
            this.lifecycleOwner = this@NotificationsListFragment
            this.viewModel = this@NotificationsListFragment.viewModel
        }?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).addItemDecoration(SpacingItemDecoration(20))
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).adapter = adapter
        // Observers owned by viewLifecycleOwner are removed when the view is destroyed and added
        // again with each new view.
        viewModel.notifications.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        // The no-op observer keeps userLiveData active even though its values are ignored here.
        viewModel.userLiveData.observe(viewLifecycleOwner, NoOpObserver.instance)
        viewModel.progress.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.flProgressBarContainer).visibility =
                if (it) View.VISIBLE else View.GONE
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.notifications.removeObservers(this)
    }

    override fun onBlockUser(userId: Long) = viewModel.onBlockUserCommand(userId)

    private fun openUserProfile(userId: Long?) {
        // A null user id does nothing, so taps without a user are ignored.
        if (userId != null) {
            ActivityUtils.startActivity(context,
                ExternalUserProfileActivity::class.java,
                Pair("com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID", userId)
            )
        }
    }

    private fun openNotificationDetails(notification: Notification) {
        // Only post_commented and inquiry_commented open a screen. For example, post_commented
        // with postId 5 opens PublicationDetailsActivity with query id 5; other types do nothing.
        activity?.let { activity ->
            when (notification.type) {
                "post_commented" -> startActivity(Intent(activity, PublicationDetailsActivity::class.java).apply {
                    putExtra("PublicationDetailsActivity.EXTRA_KEY_QUERY_ID", notification.postId)
                })
                "inquiry_commented" -> startActivity(Intent(activity, InquiryDetailsActivity::class.java).apply {
                    putExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", notification.inquiryId)
                })
            }
        }
    }

    private fun openConversation(id: Long) {
        ActivityUtils.startActivity(activity,
            ConversationActivity::class.java,
            Pair("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", id)
        )
    }

    private fun showError() = showError(R.string.default_error_message)

    private fun showActionDialog(proposalId: Long) {
        // Shown on childFragmentManager so the dialog's parentFragment lookup can reach this
        // fragment when the activity is not a Listener.
        NotificationActionDialog.newInstance(proposalId).show(childFragmentManager, TAG_ACTION_DIALOG)
    }

    companion object {
        fun newInstance(filter: String): NotificationsListFragment =
            NotificationsListFragment().withArguments(Pair(ARGS_FILTER_TYPE, filter))

        private const val ARGS_FILTER_TYPE = "NotificationsListFragment.ARGS_FILTER_TYPE"
        private const val TAG_ACTION_DIALOG = "NotificationsListFragment.ACTION_DIALOG_TAG"
    }
}
