/*
 * Shows groups as rows whose activated state follows each group's subscribed flag. Taps on a row
 * go to clickHandler and taps on its inner container go to changeSubscriptionHandler. setGroups
 * swaps the list, diffing against the previous one when both lists are non-empty.
 */
package com.pririlin.ui.querylist.adapter2

import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.pririlin.R
import com.pririlin.subscription.Group
import com.pririlin.ui.list.adapter.GroupDiffCallback

import android.view.LayoutInflater

class GroupListAdapter(
    private val clickHandler: (Group) -> Unit = { },
    private val changeSubscriptionHandler: (Group) -> Unit = { }
) : RecyclerView.Adapter<GroupViewHolder>() {

    private var groups: List<Group> = emptyList()

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.bind(group)
        with(holder.binding) {
            root.isActivated = group.subscribed
            // The group is looked up by adapterPosition at tap time, not by the bound position, so
            // rows moved by a diff report their current group. NO_POSITION, as for a row being
            // removed, drops the tap.
            root.setOnClickListener {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) clickHandler(groups[position])
            }
            // Re-enabled on every bind, which is what lifts the block set in the listener below.
            container.isEnabled = true
            container.setOnClickListener {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Blocks repeated taps until the item is bound again.
                it.isEnabled = false
                changeSubscriptionHandler(groups[position])
            }
        }
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GroupViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_drawer_group,
                parent,
                false
            )
        )

    fun getGroups() = groups

    fun setGroups(groups: List<Group>) {
        // If either list is empty, DiffUtil is skipped and every row is redrawn. Otherwise the
        // diff, without move detection, runs on the calling thread against the old list. groups
        // must be replaced before dispatching so that rebinds read the new entries.
        if (groups.isEmpty() || this.groups.isEmpty()) {
            this.groups = groups
            notifyDataSetChanged()
        } else {
            val diffResult = DiffUtil.calculateDiff(
                GroupDiffCallback(
                    oldGroups = this.groups,
                    newGroups = groups
                ),
                false
            )
            this.groups = groups
            diffResult.dispatchUpdatesTo(this)
        }
    }

}
