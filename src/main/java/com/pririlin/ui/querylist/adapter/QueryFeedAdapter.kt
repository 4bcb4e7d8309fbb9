/*
 * Shows a paged feed of QueryLive items and keeps one QueryDetailViewModel per query id in the map
 * supplied by the shared ListItemsViewModelHandler. A view model therefore survives row recycling
 * and is rebuilt only when the query content changes. onBindViewHolder picks or creates that view
 * model, passes it to ItemViewHolder.bind, and wires the tag and bookmark click handlers. bind
 * subscribes to the view model's attachment, scroll and sheet streams; the last two drop the map
 * entry before calling onDeleteClicked or onStateChanged. Recycling clears both the view model's
 * and the holder's subscriptions.
 */
package com.pririlin.ui.querylist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.binding.QueryListItemBaseBinding
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.domain.model.Attachment
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.di.ListItemsViewModelHandler
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.MainActivity
import com.pririlin.ui.conversation.ConversationChatViewModel
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.query.QueryNavigator
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.utils.ActivityUtils

import io.reactivex.disposables.CompositeDisposable

/**
 * The defaulted diffCallback sits before required parameters, so callers using the default must
 * name the later arguments.
 */
class QueryFeedAdapter(
        val tagsRepository: TagsRepository,
        vmsHandler: ListItemsViewModelHandler,
        val onActionDialog: (queryId: Long) -> Unit,
        val lifecycleOwner: LifecycleOwner,
        val queryRepository: QueriesRepository,
        val userRepository: UserRepository2,
        val onPreviewClicked: (attachments: List<Attachment>, v: View) -> Unit,
        val queryDetailsEventDelegate: QueryNavigator,
        val conversationEventDelegate: ConversationChatViewModel,
        diffCallback: DiffUtil.ItemCallback<QueryLive> = DIFF_CALLBACK,
        private val tagMoreEnabled: Boolean,
        val currentUser: UserInfo
    ) : PagedListAdapter<QueryLive, QueryFeedAdapter.ItemViewHolder>(diffCallback)
{
    /**
     * One map from query id to view model serves all rows; binding reads and fills it, and the
     * scroll and sheet subscriptions remove from it.
     */
    var vms: ListItemsViewModelHandler = vmsHandler

    /**
     * Optional hooks; while they are null, those events only drop the cached view model.
     */
    var onDeleteClicked: ((Long) -> Unit)? = null
    var onStateChanged: ((Long, Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = DataBindingUtil
                .inflate<QueryListItemBaseBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_query_feed,
                        parent,
                        false)
        return ItemViewHolder(binding, lifecycleOwner)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Requires the item at this position to be loaded; a null placeholder makes the !! throw.
        val item = getItem(position)!!

        //region assign viewModel to list item
        val itemId = item.id!!
        val vmMap = vms.getItems()

        /**
         * Recreate the viewModel of the list item when it holds query data
         * that differs from the current item
         */
        if (vmMap[itemId] == null) {
            vmMap[itemId] = createItemViewModel(item)
        } else if (vmMap[itemId]!!.query.value?.isContentEqual(item) == false) {
            vmMap[itemId]!!.clear()
            vmMap[itemId] = createItemViewModel(item)
        }

        var detailsViewModel = vmMap[itemId]
        if (detailsViewModel == null) {
            detailsViewModel = createItemViewModel(item)
            vmMap[itemId] = detailsViewModel
        }
        //endregion
        holder.bind(detailsViewModel)
        // Gives each row a unique name, e.g. "preview42" for id 42, so a shared-element transition
        // from moreIcon, which is passed to onPreviewClicked, finds this row.
        holder.binding.moreIcon.transitionName = "preview$itemId"

        if (tagMoreEnabled) {
            // The item is looked up at click time through adapterPosition, so the listener follows
            // the row after moves; NO_POSITION means the row is not currently in the adapter.
            holder.binding.divider.setOnClickListener { v ->
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(holder.adapterPosition)?.let {
                    it.tag.value?.let {
                        // Avoids launching another TagQueriesActivity on top of one that is
                        // already showing.
                        if (v.context !is TagQueriesActivity) {
                            ActivityUtils.startActivity(v.context, TagQueriesActivity::class.java, Pair(
                                    "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", it.id))
                        }
                    }
                }
            }
            // Only visible when the item says more queries share its tag.
            holder.binding.tvTagMoreQueries.setVisibility(
                    if (getItem(holder.adapterPosition)?.moreInquiriesWithSameTag == true) {
                        VISIBLE
                    } else GONE
            )
        } else {
            // Without tag links, the divider loses its background and stops taking clicks.
            holder.binding?.divider?.setBackground(null)
            holder.binding?.divider?.setClickable(false)
            holder.binding?.tvTagMoreQueries?.setVisibility(GONE)
        }

        holder.binding.bookmarkIcon.setOnClickListener { v ->
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            getItem(holder.adapterPosition)?.let {
                it.user?.let { clickedUser ->
                    val context = v.context
                    // Profile navigation only happens from MainActivity; elsewhere the tap does
                    // nothing.
                    if (context is MainActivity) {
                        if (clickedUser.id != currentUser.id) {
                            ActivityUtils.startActivity(context, ExternalUserProfileActivity::class.java, Pair(
                                    "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID", clickedUser.id))
                        } else {
                            // For the current user's own query, switch to the profile tab instead
                            // of opening an external profile.
                            val bottomNavigationView = context.findViewById<BottomNavigationView>(ResourceIds.Id.bottomNavigationView)
                            bottomNavigationView.selectedItemId = R.id.action_profile
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the subscriptions made in bind, so a reused holder stops reacting to the previous
     * query's view model.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    /**
     * Seeds the new view model with the item and refreshes its tags; callers store it in the
     * shared map.
     */
    private fun createItemViewModel(item: QueryLive): QueryDetailViewModel {
        val vm = QueryDetailViewModel(
                tagsRepository,
                queryRepository, userRepository,
                queryDetailsEventDelegate,
                onActionDialog,
                conversationEventDelegate)

        vm.query.value = item
        vm.refreshTags()
        return vm
    }

    inner class ItemViewHolder(val binding: QueryListItemBaseBinding,
                               private val lifecycleOwner: LifecycleOwner)
        : RecyclerView.ViewHolder(binding.root)
    {

        /**
         * Cleared on recycle rather than disposed, so the same holder can subscribe again on its
         * next bind.
         */
        val disposables: CompositeDisposable = CompositeDisposable()

        /**
         * Set by bind; it must have run before this holder is recycled.
         */
        lateinit var onViewRecycled: () -> Unit

        fun bind(item: QueryDetailViewModel) {

            // Captures this bind's view model, so recycling clears the one bound last.
            onViewRecycled = {
                item.clearDisposables()
                this@ItemViewHolder.disposables.clear()
            }

            item.run {
                this@ItemViewHolder.disposables.add(
                        attachments.subscribe { list ->
                            onPreviewClicked(list, binding.moreIcon)
                        }
                )

                // Shows progress, forgets the cached view model and reports the id for deletion;
                // the next bind of that id builds a fresh view model.
                this@ItemViewHolder.disposables.add(
                        scrollRequests.subscribe { canScroll ->
                            hideEditButton()
                            getItem(adapterPosition)?.id?.let { itemId ->
                                vms.getItems().remove(itemId)
                                onDeleteClicked?.invoke(itemId)
                            }
                        }
                )

                this@ItemViewHolder.disposables.add(
                        sheetVisibility.subscribe { isVisible ->
                            hideEditButton()
                            getItem(adapterPosition)?.id?.let { itemId ->
                                vms.getItems().remove(itemId)
                                onStateChanged?.invoke(itemId, isVisible)
                            }
                        }
                )
            }
            // Running pending bindings immediately shows the new data in this frame;
            // showEditButton resets any loading state left by hideEditButton on a reused holder.
            binding.apply {
                this.setViewModel(item)
                this.executePendingBindings()
                this.setLifecycleOwner(this@ItemViewHolder.lifecycleOwner)
                showEditButton()
            }
        }

        /**
         * Swaps avatarIcon for the progress bar while a delete or state change is pending; the
         * next bind undoes it.
         */
        fun hideEditButton() {
            binding.progressBar.show()
            binding.avatarIcon.setVisibility(INVISIBLE)
        }

        fun showEditButton() {
            binding.progressBar.hide()
            binding.avatarIcon.setVisibility(VISIBLE)
        }
    }

    companion object {
        /**
         * Rows are matched by id, and isContentEqual decides whether to redraw; for example, query
         * 7 with changed content stays in place and is rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<QueryLive>() {
            override fun areItemsTheSame(oldItem: QueryLive, newItem: QueryLive): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: QueryLive, newItem: QueryLive): Boolean {
                return oldItem.isContentEqual(newItem)
            }
        }
    }
}
