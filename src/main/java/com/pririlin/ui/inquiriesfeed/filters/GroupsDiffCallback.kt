/*
 * Compares two lists of filter groups for DiffUtil. Rows match by id and count as unchanged only
 * when the whole group is equal.
 */
package com.pririlin.ui.inquiriesfeed.filters

import androidx.recyclerview.widget.DiffUtil

import com.pririlin.subscription.InquiryFilterGroup as Category

class GroupsDiffCallback(
        private val oldGroups: List<Category>,
        private val newGroups: List<Category>

) : DiffUtil.Callback() {

    override fun getOldListSize() = oldGroups.size

    override fun getNewListSize() = newGroups.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        return oldGroups[oldItemPosition].id == newGroups[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        return oldGroups[oldItemPosition] == newGroups[newItemPosition]
    }

    /**
     * A fresh non-null payload for every changed row lets the default item animator rebind the
     * existing view holder instead of cross-fading.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = Any()
}
