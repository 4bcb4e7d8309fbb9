/*
 * Fills one tag row's data binding with a group and a tag.
 */
package com.pririlin.ui.tags.holder

import androidx.recyclerview.widget.RecyclerView
import com.pririlin.binding.TagItemBinding
import com.pririlin.data.domain.model.Tag
import com.pririlin.subscription.Group

class TagViewHolder(
    val binding: TagItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(group: Group, tag: Tag) {
        with (binding) {
            setGroup(group)
            setTag(tag)
            // Applies the variables now so a recycled row does not briefly show its previous tag.
            executePendingBindings()
        }
    }
}
