/*
 * Paged RecyclerView adapter that binds each conversation to a data-bound row with the other
 * participant and a date formatter, and reports taps through the constructor callback. The current
 * user, set from outside, decides which participant counts as "other". Rows bound before it is set
 * get a null detail until they are rebound. updateItem patches one item of the current list in
 * place and rebinds only that row with a payload.
 */
package com.pririlin.ui.conversation.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.pririlin.R
import com.pririlin.binding.ItemQueryBinding
import com.pririlin.conversation.ui.ConversationWrapperUI
import com.pririlin.data.domain.model.Query
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.utils.DateFormatter

class ConversationsAdapter constructor(private val clickItemListener: (ConversationWrapperUI) -> Unit)
    : PagedListAdapter<ConversationWrapperUI, ConversationViewHolder>(diffCallback) {

    private var currentUser: UserInfo? = null
    private var dateFormatter: DateFormatter? = null

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        // getItem can yield null, so the null-safe calls keep both binding and the click handler
        // from failing on a missing item.
        getItem(position).also { conversation ->
            val otherUser = findOtherUser(conversation?.conversation)
            holder.binding.setQuery(conversation?.conversation)
            holder.binding.setDetail(otherUser)
            holder.binding.setFormatter(dateFormatter)
            holder.binding.executePendingBindings()

            holder.binding.root.setOnClickListener {
                conversation?.let {
                    clickItemListener(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        // The formatter needs a Context for the localised "yesterday" text, so it is built on the
        // first view creation. Every bind follows a creation, so it is set by then.
        ensureDateFormatter(parent.context)

        val itemBinding = DataBindingUtil.inflate<ItemQueryBinding>(LayoutInflater.from(parent.context),
                R.layout.item_conversation,
                parent,
                false)
        return ConversationViewHolder(itemBinding)
    }

    private fun ensureDateFormatter(context: Context) {
        if (dateFormatter == null) {
            val yesterdayString = context.getString(R.string.yesterday)
            dateFormatter = ConversationDateFormatter(yesterdayString)
        }
    }

    fun setCurrentUser(currentUser: UserInfo?) {
        this.currentUser = currentUser
    }

    fun updateItem(conversationWrapper: ConversationWrapperUI) {
        // Changes the matching item of the current PagedList in place rather than submitting a new
        // list. A null list does nothing, and the -1 that indexOfFirst returns for an absent id is
        // skipped.
        currentList?.indexOfFirst {
            it.conversation.id == conversationWrapper.conversation.id
        }?.also {
            if (it != -1) {
                currentList?.get(it)?.conversation = conversationWrapper.conversation
                notifyItemChanged(it, Unit)
            }
        }
    }

    private fun findOtherUser(query: Query?): UserInfo? {
        return if (currentUser != null && query != null) {
            // If the current user sent the query, the other party is the receiver; otherwise it is
            // the sender.
            if (query.sender.id == currentUser?.id) query.receiver
            else query.sender
        } else {
            null
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ConversationWrapperUI>() {
            override fun areItemsTheSame(oldItem: ConversationWrapperUI, newItem: ConversationWrapperUI): Boolean {
                return oldItem.conversation.id == newItem.conversation.id
            }

            override fun areContentsTheSame(oldItem: ConversationWrapperUI, newItem: ConversationWrapperUI): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: ConversationWrapperUI, newItem: ConversationWrapperUI): Any? {
                // A non-null payload lets the item animator reuse the existing holder for a
                // changed row instead of cross-fading in a new one.
                return Unit
            }
        }
    }
}
