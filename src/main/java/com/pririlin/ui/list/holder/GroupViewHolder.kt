/*
 * Binds one group row: it sets the binding variables, flushes them at once so the views are
 * current before the row is laid out, and then writes the users-count text itself.
 */
package com.pririlin.ui.list.holder

import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.GroupSelectItemBinding
import com.pririlin.subscription.Group
import com.pririlin.ui.querycreation.ClickHandler

/**
 * View holder for a selectable group item
 */
class GroupViewHolder(private val binding: GroupSelectItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(selected: Boolean, group: Group, clickHandler: ClickHandler<Group>) {
        binding.selected = selected
        binding.group = group
        binding.listener = clickHandler
        binding.executePendingBindings()

        // The count selects the locale's plural form (for example 1 versus 5), and the number is
        // also passed as the text inserted into that form.
        binding.tvGroupUsersCount.text = itemView.resources.getQuantityString(R.plurals.group_users_count,
            group.usersCount, group.usersCount.toString())
    }
}
