/*
 * Shows groups in data-bound rows and passes each row the shared click handler. In selection mode,
 * a row is marked activated when its group is subscribed. Subclasses can replace row creation and
 * binding through the open inflateHolder and bindHolder. setGroups swaps in a new list and, once a
 * list is already shown, uses GroupDiffCallback so that only the changed rows are notified.
 */
package com.pririlin.ui.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.GroupSelectItemBinding
import com.pririlin.subscription.Group
import com.pririlin.ui.list.holder.GroupViewHolder
import com.pririlin.ui.querycreation.ClickHandler

/**
 * Adapter for a list of selectable groups
 */
open class SelectableAdapter(
        protected var groupsList: List<Group> = emptyList(),
        protected val clickHandler: ClickHandler<Group>,
        protected val selectionMode: Boolean = false
) : RecyclerView.Adapter<GroupViewHolder>() {

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
       return inflateHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return groupsList.size
    }

    open fun inflateHolder(parent: ViewGroup, i: Int): GroupViewHolder {
        // DataBindingUtil returns a generic binding; the cast gives GroupViewHolder the concrete
        // type it requires.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                        LayoutInflater.from(parent.context), R.layout.item_selectable_group,
            parent, false) as GroupSelectItemBinding
        return GroupViewHolder(binding)
    }
    open fun bindHolder(holder: GroupViewHolder, i: Int) {
        val group = groupsList[i]
        holder.bind(selectionMode, group, clickHandler)
        if (selectionMode) {
            holder.itemView.isActivated = group.subscribed
        }
    }

    fun setGroups(groupsList: List<Group>) {
        // With nothing shown yet there is nothing to diff against, so a full refresh is used.
        if (this.groupsList.isEmpty()) {
            this.groupsList = groupsList
            notifyDataSetChanged()
        } else {
            // Passing false for detectMoves means a reordered group shows up as a removal plus an
            // insertion.
            val result = DiffUtil.calculateDiff(GroupDiffCallback(this.groupsList, groupsList), false)
            // The list is replaced before dispatching, because the notifications cause rebinds
            // that read groupsList by the new positions.
            this.groupsList = groupsList
            result.dispatchUpdatesTo(this)
        }
    }
}
