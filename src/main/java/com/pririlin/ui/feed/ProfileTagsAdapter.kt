/*
 * Shows a paged list of tags, binds each one to its matching group and passes taps to a callback
 * as an action type plus the tag. Rows are inflated from item_tag_feed and diffed by tag id and
 * equality, and a single row can be redrawn by its tag id.
 */
package com.pririlin.ui.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.TagItemBinding
import com.pririlin.data.domain.model.Tag
import com.pririlin.subscription.Group
import com.pririlin.ui.tags.holder.TagViewHolder

class ProfileTagsAdapter(
    private val groups: List<Group>,
    private val itemClickList: (type: Int, question: Tag) -> Unit
) : PagedListAdapter<Tag, TagViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding: TagItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_tag_feed, parent, false
        )
        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Placeholder rows from paging give null and stay unbound; with an empty group list
        // nothing is bound and no listeners are set.
        getItem(position)?.let { tag ->
            // Falls back to the first group when the tag's group is not in the list.
            val defaultGroup = groups.firstOrNull()
            if (defaultGroup != null) {
                holder.bind(groups.firstOrNull { it.id == tag.groupId } ?: defaultGroup, tag)
                // Type 2 toggles the subscription, type 1 opens the tag.
                val listener = View.OnClickListener {
                    val type = if (it.id == R.id.ivTagSubscribe) 2
                    else 1

                    // The position is read at click time because diffs can move the row after
                    // binding; NO_POSITION means the row is being removed.
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                    getItem(adapterPosition)?.let { tag -> itemClickList.invoke(type, tag) }
                }
                holder.binding.checkBox.setOnClickListener(listener)
                holder.binding.root.setOnClickListener(listener)
            }
        }
    }

    fun notifyGroupChanged(tagId: Long) {
        // Finds the row whose tag id matches: ids [5, 9, 12] with tagId 9 give index 1, while a
        // missing id gives -1 and no row is refreshed.
        val groupIndex = this.currentList?.map { it.id }?.indexOfFirst { it == tagId }
        if (groupIndex != null && groupIndex >= 0 && groupIndex < itemCount) notifyItemChanged(groupIndex)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Tag>() {
            override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean =
                oldItem == newItem
        }
    }
}
