/*
 * Holds one group row's binding and pushes a group into it, flushing the binding at once so the
 * row is current on return.
 */
package com.pririlin.ui.inquiriesfeed.filters

import androidx.recyclerview.widget.RecyclerView
import com.pririlin.binding.SubscriptionBaseBinding
import com.pririlin.subscription.InquiryFilterGroup as Category

class GroupViewHolder(val binding: SubscriptionBaseBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(group: Category) {
        binding.setItem(group)
        binding.executePendingBindings()
    }
}
