/*
 * Holds one group row's binding, exposed for the adapter's listeners, and applies a bound Group at
 * once rather than on the next frame.
 */
package com.pririlin.ui.querylist.adapter2

import androidx.recyclerview.widget.RecyclerView

import com.pririlin.binding.ItemSubscriptionIconBinding as ItemDrawerGroupBinding
import com.pririlin.subscription.Group

class GroupViewHolder(
    val binding: ItemDrawerGroupBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(group: Group) {
        binding.item = group
        binding.executePendingBindings()
    }

}
