/*
 * Shows filter groups as toggleable rows, and each tap flips the group object's own isSelected
 * flag and rebinds that row, so selection lives in the groups rather than in the adapter.
 * setGroups swaps the backing list and picks either a diff-based update or a full refresh.
 */
package com.pririlin.ui.inquiriesfeed.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.SubscriptionBaseBinding
import com.pririlin.subscription.InquiryFilterGroup as Category

class FiltersGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var groups: List<Category> = listOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindGroup(holder as GroupViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createGroupHolder(parent, viewType)

    fun createGroupHolder(parent: ViewGroup, viewType: Int) = GroupViewHolder(
        DataBindingUtil.inflate<SubscriptionBaseBinding>(LayoutInflater.from(parent.context), R.layout.item_filters_group, parent, false)
    )

    /**
     * The listener captures this bound position and group, and root and container share it, so a
     * tap on either toggles the same flag.
     */
    fun bindGroup(holder: GroupViewHolder, position: Int) {
        val group = groups[position]

        holder.bind(group)

        with(holder.binding) {
            val listener = View.OnClickListener {
                group.isSelected = !group.isSelected
                // A non-null payload marks this as a partial change, so the default item animator
                // can rebind the holder in place.
                notifyItemChanged(position, Unit)
            }
            root.isActivated = group.isSelected
            root.setOnClickListener(listener)

            container.isEnabled = true
            container.setOnClickListener(listener)
        }
    }

    override fun getItemCount(): Int = groups.size

    /**
     * Diffs only when both old and new lists are non-empty; going to or from empty just refreshes
     * everything. The new list is stored before dispatch because the dispatched notifications read
     * getItemCount and bind from it.
     */
    fun setGroups(groups: List<Category>) {
        if (groups.isNotEmpty() && this.groups.isNotEmpty()) {
            val diffResult = DiffUtil.calculateDiff(GroupsDiffCallback(this.groups, groups), false)
            this.groups = groups

            diffResult.dispatchUpdatesTo(this)
        } else {
            this.groups = groups
            notifyDataSetChanged()
        }
    }
}
