/*
 * Pages inquiries into a RecyclerView and picks one of two row layouts from each item's isInitial
 * flag. Both holder kinds share the same listener. The diff treats rows with the same id as one
 * item and redraws them when the objects are not equal. dispatchUpdates groups FeedEntry updaters
 * by id, applies them to the matching loaded items and posts them as a change payload. The payload
 * bind applies them to the item and then runs the normal full bind.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.subscription.FeedEntry
import com.pririlin.subscription.InquiryUI as Inquiry

class InquiriesFeedAdapter(
    private val listener: InquiriesFeedListener
) : PagedListAdapter<Inquiry, RecyclerView.ViewHolder>(itemCallback) {

    companion object {

        /**
         * Identity comes from id alone, and content from the item's equals, so a changed item with
         * the same id is redrawn rather than moved.
         */
        private val itemCallback = object : DiffUtil.ItemCallback<Inquiry>() {

            override fun areItemsTheSame(oldItem: Inquiry, newItem: Inquiry): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Inquiry, newItem: Inquiry): Boolean {
                return oldItem == newItem
            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        // Type 2 is used only when isInitial is true. False, or a null placeholder that is not
        // loaded yet, gives type 1.
        return if (currentList?.get(position)?.isInitial == true) 2
        else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_inquiry, parent, false)
                InquiryViewHolder(itemView, listener)
            }
            2 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_inquiry_auto, parent, false)
                AutoInquiryViewHolder(itemView, listener)
            }
            else -> {
                //  use the first one
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_inquiry, parent, false)
                InquiryViewHolder(itemView, listener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Paging placeholders are null, so an unloaded row is left unbound until its data arrives.
        val inquiry = getItem(position)
        if (inquiry != null) {
            when (holder) {
                is InquiryViewHolder -> holder.onInquirySelected(inquiry)
                is AutoInquiryViewHolder -> holder.onInquirySelected(inquiry)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, super goes to the two-argument onBindViewHolder for a full bind.
        if (payloads.isNotEmpty()) {
            val inquiry = getItem(position)
            if (inquiry != null) {
                (payloads[0] as? List<*>)?.filterIsInstance<FeedEntry>()?.forEach {
                    it.applyTo(inquiry)
                }
                // The row is redrawn through the full bind path and not patched field by field.
                onBindViewHolder(holder, position)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Example: entries for ids 5, 5 and 9. This gives two groups. If id 5 sits at index 3, its two
     * entries are applied to that item and sent as the payload of notifyItemChanged(3, …). onEach
     * returns the same list.
     */
    fun dispatchUpdates(updatersList: List<FeedEntry>) {
        updatersList.groupBy {
            it.id
        }.forEach { (id, updaters) ->
            currentList?.let { list ->
                val index = list.indexOfFirst { it.id == id }
                // An id that is not in the current list is skipped. The item takes the updaters
                // here too: a row not bound now (off screen) gets no payload.
                if (index >= 0) notifyItemChanged(index, updaters.onEach { it.applyTo(list[index]!!) })
            }
        }
    }

}
