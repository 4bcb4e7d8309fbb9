/*
 * Paged RecyclerView adapter that inflates the feed row layout for each holder and hands each
 * PublicationUI to a PublicationViewHolder, along with the showMoreTag flag and listener the
 * adapter was built with. Diffing matches items by nested publication id and compares their
 * contents with equals. updatePublication patches one loaded item in place and asks for its row to
 * be rebound.
 */
package com.pririlin.ui.publications.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.pririlin.R
import com.pririlin.subscription.PublicationUI

class PublicationsAdapter(
    private val showMoreTag: Boolean,
    private val listener: PublicationActionListener?
) : PagedListAdapter<PublicationUI, PublicationViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feed_publication, parent, false)
        return PublicationViewHolder(view, showMoreTag, listener)
    }

    override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, and such rows are left
        // unbound.
        getItem(position)?.let { item -> holder.bind(item) }
    }

    /**
     * If the list is not loaded or has no item with this id, index stays -1 and nothing changes.
     * Only the first match is patched, and its isOwner is kept.
     */
    fun updatePublication(publication: PublicationUI) {
        val index = currentList?.indexOfFirst { it.nestedPublication.id == publication.nestedPublication.id } ?: -1
        if (index != -1) {
            currentList?.get(index)?.apply {
                nestedPublication = publication.nestedPublication
                isFavoriteAvailable = publication.isFavoriteAvailable
                isLikeAvailable = publication.isLikeAvailable
            }
            // The non-null Unit payload lets the default item animator rebind the same holder
            // instead of crossfading two.
            notifyItemChanged(index, Unit)
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PublicationUI>() {
            override fun areItemsTheSame(oldItem: PublicationUI, newItem: PublicationUI): Boolean {
                return oldItem.nestedPublication.id == newItem.nestedPublication.id
            }

            override fun areContentsTheSame(oldItem: PublicationUI, newItem: PublicationUI): Boolean {
                return oldItem == newItem
            }
        }
    }
}
