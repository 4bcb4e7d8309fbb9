/*
 * Lets DiffUtil match old and new group rows by id, then treats a matched row as changed only when
 * the two Group objects are not equal.
 */
package com.pririlin.ui.list.adapter

import androidx.recyclerview.widget.DiffUtil
import com.pririlin.subscription.Group

/**
 * Diff callback to compare two lists of groups
 */
class GroupDiffCallback(
        private val oldGroups: List<Group>,
        private val newGroups: List<Group>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldGroups.size
    }

    override fun getNewListSize(): Int {
        return newGroups.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // comparing ids only
        return oldGroups[oldItemPosition].id == newGroups[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // comparing whole object
        return oldGroups[oldItemPosition] == newGroups[newItemPosition]
    }

    /**
     * Returns a fresh non-null payload for every changed row, so the default item animator can
     * rebind the existing holder in place instead of cross-fading a copy; the payload carries no
     * data.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        return Any()
    }
}
