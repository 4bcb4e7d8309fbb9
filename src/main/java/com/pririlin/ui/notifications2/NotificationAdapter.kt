/*
 * Shows notifications in a RecyclerView by turning each notification's type string into a view
 * type, inflating a matching layout and binding the row in the holder made for it. getItemViewType
 * maps the type, onCreateViewHolder picks the layout and holder, and onBindViewHolder hands the
 * item to that holder. User actions leave the adapter through the five constructor callbacks, or
 * through the view model that answer rows observe. The group list from setGroups is shared state
 * that is read at bind time to give proposal rows their group icon.
 */
package com.pririlin.ui.notifications2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.adapter.BaseListAdapter
import com.pririlin.adapter.BaseViewHolder
import com.pririlin.binding2.BindingAdapters
import com.pririlin.binding.ArticleBinding
import com.pririlin.binding.CategoryBaseBinding
import com.pririlin.data.model.ProposalStatus
import com.pririlin.data.domain.model.Group2 as Group
import com.pririlin.data.domain.model.Notification
import com.pririlin.utils.AppUtils

/**
 * The constructor lambdas are how rows reach the outside: profile and conversation navigation take
 * a user id, the detail screen takes the whole notification, and the proposal actions take the
 * notification's notifiableId.
 */
class NotificationAdapter(
    val navigateConversation: (userId: Long) -> Unit,
    val navigateProfile: (userId: Long) -> Unit,
    val navigateQueryDetails: (notification: Notification) -> Unit,
    val acceptProposalAction: (proposalId: Long, userId: Long) -> Unit,
    val blockUserProposalAction: (proposalId: Long) -> Unit
) : BaseListAdapter<Notification, BaseViewHolder>(DIFF_CALLBACK) {

    /**
     * Starts empty, so proposal rows bound before setGroups is called get a null group.
     */
    private var groups: List<Group> = listOf()

    override
    /**
     * The view type numbers must match those returned by getItemViewType. Types 0 and 1 share one
     * layout, and 2 and 4 both use LikeViewHolder with different layouts. Any other number throws.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0, 1 -> {
            val binding = DataBindingUtil.inflate<CategoryBaseBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_notification_answers, parent, false
            )
            AnswersViewHolder(binding)
        }
        2 -> {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_notification_likes, parent, false
            )
            LikeViewHolder(binding)
        }
        4 -> {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_notification_profile_liked, parent, false
            )
            LikeViewHolder(binding)
        }
        5 -> {
            val binding = DataBindingUtil.inflate<ArticleBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_notification_likes, parent, false
            )
            RewardViewHolder(binding)
        }
        6 -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_proposal, parent, false)
            ProposalViewHolder(view)
        }
        else -> throw IllegalArgumentException("Unsupported notification type")
    }

    override
    /**
     * Picks the bind call by the holder's class, not by view type. A null item at the position
     * leaves the row unbound.
     */
    fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            if (holder is AnswersViewHolder) {
                holder.bind(item)
            } else if (holder is LikeViewHolder) {
                holder.bind(item)
            } else if (holder is RewardViewHolder) {
                holder.bind(item)
            } else if (holder is ProposalViewHolder) {
                // The group is matched by the notification tag's group id. No match, or no tag, gives
                // null, and the group icon is then set from a null image.
                val group = groups.firstOrNull { it.id == item.tag?.groupId }
                holder.bind(item, group)
            }
        }
    }

    /**
     * The item is unwrapped with !!, so a null item at the position throws here. Types with no
     * mapping throw IllegalArgumentException. For example, "comment_post_like" gives 2, and
     * onCreateViewHolder then builds a LikeViewHolder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)!!.let {
        when (it.type) {
            "post_commented" -> 1
            "inquiry_commented" -> 0
            "comment_inquiry_like" -> 2
            "inquiry_like" -> 2
            "comment_post_like" -> 2
            "post_like" -> 2
            "comment_reward" -> 5
            "proposal" -> 6
            "profile_like" -> 4
            else -> throw IllegalArgumentException("Unsupported notification type")
        }
    }

    /**
     * Proposal rows read groups only when they bind, and their notifications have not changed, so
     * the DiffUtil callback would see nothing to update. The full refresh rebinds the rows that
     * are already shown, so they pick up the new icons.
     */
    fun setGroups(groups: List<Group>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    /**
     * Answer rows for both comment types. Each row has its own view model, and the dialogs and
     * navigation are driven by that view model's events.
     */
    inner class AnswersViewHolder(val binding: CategoryBaseBinding) :
        BaseViewHolder(binding.root) {

        /**
         * itemViewType 1 comes from "post_commented" and gives "PUBLICATION_COMMENTS". Type 0
         * comes from "inquiry_commented" and gives "INQUIRY_COMMENTS".
         */
        fun bind(notification: Notification) {
            val viewModel = ArticleViewModel(
                notification,
                if (itemViewType == 1) "PUBLICATION_COMMENTS"
                else "INQUIRY_COMMENTS"
            )
            binding.viewModel = viewModel
            // Using the holder as lifecycle owner lets the layout's LiveData bindings, and the
            // observers below, follow the holder's lifecycle.
            binding.lifecycleOwner = this
            binding.executePendingBindings()

            binding.root.setOnClickListener {
                navigateQueryDetails(notification)
            }

            // Each bind creates a new view model and attaches new observers to it. Every event is
            // mapped to one dialog, toast or navigation callback.
            viewModel.openAnswerEvent.observe(this, Observer {
                showEditMenu(it)
            })

            viewModel.likeEvent.observe(this, Observer {
                showGiveRewardDialog(viewModel, notification)
            })

            viewModel.commentEvent.observe(this, Observer {
                showDeleteAnswerDialog(viewModel, notification)
            })

            viewModel.profileEvent.observe(this, Observer {
                showBlockUserDialog(viewModel, notification)
            })

            viewModel.messages.observe(this, Observer {
                showMessageToast(it)
            })

            viewModel.openUserEvent.observe(this, Observer {
                navigateConversation(it)
            })

            viewModel.userIdEvent.observe(this, Observer {
                navigateProfile(it)
            })
        }

        /**
         * The popup is anchored to the row's edit button. Each menu item calls a view model
         * method, which in turn sends the event handled in bind.
         */
        private fun showEditMenu(notification: Notification) {
            val context = binding.root.context
            val view = binding.root.findViewById<AppCompatImageButton>(Id.ibEdit)
            val popupMenu = PopupMenu(context, view)
            popupMenu.menuInflater.inflate(R.menu.menu_notification_answers, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_answer_pm -> binding.viewModel?.openProfile()
                    R.id.action_give_reward -> binding.viewModel?.likeAnswer()
                    R.id.action_block_user -> {
                        binding.viewModel?.openLikes()
                    }
                    R.id.action_delete_answer -> {
                        binding.viewModel?.replyToAnswer()
                    }
                }
                // Returning true marks every click as handled, including ids that match none of
                // the branches.
                true
            }
            popupMenu.show()
        }

        /**
         * Only the positive button calls rewardAnswer. Choosing no just closes the dialog. The
         * message puts the sender's title into the template.
         */
        private fun showGiveRewardDialog(viewModel: ArticleViewModel, notification: Notification) {
            val context = binding.root.context
            AlertDialog.Builder(context)
                .setMessage(
                    binding.root.context.getString(
                        R.string.notifications_give_reward_alert_message_template,
                        notification.sender.title
                    )
                )
                .setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.rewardAnswer()
                }
                .setNegativeButton(R.string.no) { _, _ ->
                }
                .show()
        }

        /**
         * deleteAnswer runs only after the user confirms. The sender's title fills the message
         * template.
         */
        private fun showDeleteAnswerDialog(viewModel: ArticleViewModel, notification: Notification) {
            val context = binding.root.context
            AlertDialog.Builder(context)
                .setMessage(
                    binding.root.context.getString(
                        R.string.notifications_delete_answer_alert_message_template,
                        notification.sender.title
                    )
                )
                .setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.deleteAnswer()
                }
                .setNegativeButton(R.string.no) { _, _ ->
                }
                .show()
        }

        /**
         * blockUser runs only on the positive button. Choosing no closes the dialog with no
         * action.
         */
        private fun showBlockUserDialog(viewModel: ArticleViewModel, notification: Notification) {
            val context = binding.root.context
            AlertDialog.Builder(context)
                .setMessage(
                    binding.root.context.getString(
                        R.string.notifications_block_user_alert_message_template,
                        notification.sender.title
                    )
                )
                .setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.blockUser()
                }
                .setNegativeButton(R.string.no) { _, _ ->
                }
                .show()
        }

        /**
         * message is a string resource id, so the overload that resolves the id from the context's
         * resources is used.
         */
        private fun showMessageToast(message: Int) {
            val context = binding.root.context
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Used for both like layouts, so the binding is the generic type and the notification is set
     * by variable id, not by a typed setter.
     */
    inner class LikeViewHolder(private val binding: ViewDataBinding) :
        BaseViewHolder(binding.root) {

        fun bind(notification: Notification) {
            // generated id of the layout's notification binding variable
            binding.setVariable(16, notification)
            binding.executePendingBindings()

            // Only "inquiry_like" and "post_like" replace the title. Other types that reach this
            // holder, such as "comment_post_like" or "profile_like", give 0 and keep the text set
            // by the layout.
            val title = when (notification.type) {
                "inquiry_like" -> {
                    R.string.notifications_add_like_to_your_request
                }
                "post_like" -> {
                    R.string.notifications_add_like_to_your_publication
                }
                else -> 0
            }
            if (title != 0) {
                itemView.findViewById<TextView>(Id.tvNotificationLikeTitle).setText(title)
            }

            // Safe-call lookup, so a layout without ivUserImage gets no listener. A sender with no
            // id makes the click do nothing.
            binding.root.findViewById<View>(R.id.ivUserImage)?.setOnClickListener {
                notification.sender.id?.let { navigateProfile(it) }
            }
        }
    }

    /**
     * Bound for "comment_reward" notifications. The title is always the reward text, whatever the
     * layout shows.
     */
    inner class RewardViewHolder(private val binding: ArticleBinding) :
        BaseViewHolder(binding.root) {

        fun bind(notification: Notification) {
            binding.article = notification
            binding.executePendingBindings()

            itemView.findViewById<TextView>(Id.tvNotificationLikeTitle)
                .setText(R.string.notifications_give_reward_to_your_request)

            // Opens the sender's profile only when the sender has an id.
            binding.image.setOnClickListener {
                notification.sender.id?.let { navigateProfile(it) }
            }
        }
    }

    inner class ProposalViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Binds the views by hand with findViewById, with no data binding. group may be null when
         * no matching group has been loaded yet.
         */
        fun bind(notification: Notification, group: Group?) {
            itemView.findViewById<ImageView>(Id.ivUserAvatar).setOnClickListener {
                notification.sender.id?.let { navigateProfile(it) }
            }

            val acceptProposalView = itemView.findViewById<TextView>(Id.tvAcceptProposal)
            // The accept button shows only when the proposal is pending. Any other status, null
            // included, hides it.
            acceptProposalView.isVisible =
                ProposalStatus.PENDING == notification.proposalStatus

            if (ProposalStatus.PENDING == notification.proposalStatus) {
                itemView.findViewById<TextView>(Id.tvAcceptProposal).setOnClickListener {
                    notification.sender.id?.let {
                        acceptProposalAction(notification.notifiableId, it)
                    }
                }
            } else {
                // The listener is cleared because a recycled row may still hold one from a pending
                // proposal it showed earlier.
                itemView.findViewById<TextView>(Id.tvAcceptProposal).setOnClickListener(null)
            }

            // The menu icon sends the proposal id straight to the block callback, with no
            // confirmation step.
            itemView.findViewById<ImageView>(Id.ivNotificationMenu).setOnClickListener {
                blockUserProposalAction(notification.notifiableId)
            }

            itemView.findViewById<TextView>(Id.tvUsername).text = notification.sender.title

            // The relative time text is worked out from the notification's creation time and the
            // row's context.
            itemView.findViewById<TextView>(Id.tvCreatedAt).text =
                AppUtils.formatTimeAgo(itemView.context, notification.createdAt)

            itemView.findViewById<TextView>(Id.tvTagName).text = notification.tag?.name
            // With a null group, a null URL is passed to the image loader.
            BindingAdapters.loadImageSvg(itemView.findViewById<ImageView>(Id.ivGroupIcon), group?.iconUrlSvg)
        }
    }

    companion object {
        /**
         * Items match by id, so a changed notification with the same id is redrawn in place and
         * not added as a new row. Its contents compare with equals on the whole notification.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Notification>() {

            override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem == newItem

        }
    }
}
