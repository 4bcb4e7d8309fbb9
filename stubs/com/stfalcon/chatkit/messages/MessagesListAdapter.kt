// Stand-in for ChatKit's (com.github.stfalcon:chatkit) message list adapter, which no registry here serves.
package com.stfalcon.chatkit.messages

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.models.IMessage

/**
 * Rows of messages, newest first (position 0 sits at the bottom of a [MessagesList]). Messages whose
 * user id is [senderId] are outgoing and show no avatar; incoming ones show the user's avatar
 * through [imageLoader]. Showing the oldest row asks the load-more listener for the next page.
 */
class MessagesListAdapter<MESSAGE : IMessage>(
    private val senderId: String,
    private val imageLoader: ImageLoader?
) : RecyclerView.Adapter<MessagesListAdapter.Holder>() {

    fun interface OnLoadMoreListener {
        fun onLoadMore(page: Int, totalItemsCount: Int)
    }

    fun interface OnMessageClickListener<MESSAGE : IMessage> {
        fun onMessageClick(message: MESSAGE)
    }

    fun interface OnMessageViewClickListener<MESSAGE : IMessage> {
        fun onMessageViewClick(view: View?, message: MESSAGE)
    }

    class Holder(val row: LinearLayout, val avatar: ImageView, val text: TextView) : RecyclerView.ViewHolder(row)

    private val items = ArrayList<MESSAGE>()
    private var loadMoreListener: OnLoadMoreListener? = null
    private var messageClickListener: OnMessageClickListener<MESSAGE>? = null
    private val viewClickListeners = HashMap<Int, OnMessageViewClickListener<MESSAGE>>()
    private var page = 0
    private var requestedAt = -1

    fun setLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    fun setOnMessageClickListener(listener: OnMessageClickListener<MESSAGE>?) {
        messageClickListener = listener
    }

    fun setOnMessageViewClickListener(viewId: Int, listener: OnMessageViewClickListener<MESSAGE>) {
        viewClickListeners[viewId] = listener
    }

    /** Adds the newest message at the bottom; [scroll] brings the list to it. */
    fun addToStart(message: MESSAGE, scroll: Boolean) {
        // No date headers are inserted; ChatKit's adapter puts one between messages of different
        // days.
        items.add(0, message)
        notifyItemInserted(0)
        if (scroll) recyclerView?.scrollToPosition(0)
    }

    /** Adds older messages above the shown ones; [reverse] when they come oldest first. */
    fun addToEnd(messages: List<MESSAGE>, reverse: Boolean) {
        val start = items.size
        items.addAll(if (reverse) messages.reversed() else messages)
        notifyItemRangeInserted(start, messages.size)
    }

    /** Replaces the shown message with the same id; false when none is shown. */
    fun update(message: MESSAGE): Boolean {
        val position = items.indexOfFirst { it.getId() == message.getId() }
        if (position < 0) return false
        items[position] = message
        notifyItemChanged(position)
        return true
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        // Rows are plain views built in code and are the same for both directions; ChatKit
        // inflates separate incoming and outgoing layouts that also show the message time.
        val avatar = ImageView(context).apply {
            id = resources.getIdentifier("messageUserAvatar", "id", context.packageName)
        }
        val text = TextView(context).apply {
            id = resources.getIdentifier("messageText", "id", context.packageName)
        }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(avatar)
            addView(text)
        }
        return Holder(row, avatar, text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = items[position]
        val incoming = message.getUser().getId() != senderId
        holder.text.text = message.getText()
        // Shows the avatar view for every incoming message, even with no loader or no avatar url;
        // ChatKit hides it in those cases.
        holder.avatar.visibility = if (incoming) View.VISIBLE else View.GONE
        if (incoming) imageLoader?.loadImage(holder.avatar, message.getUser().getAvatar(), null)
        holder.row.setOnClickListener { messageClickListener?.onMessageClick(message) }
        listOf<View>(holder.row, holder.avatar, holder.text).forEach { view ->
            viewClickListeners[view.id]?.let { listener ->
                view.setOnClickListener { listener.onMessageViewClick(it, message) }
            }
        }
        // The oldest row came into view: ask once for the page of older messages.
        if (position == items.size - 1 && requestedAt != items.size) {
            requestedAt = items.size
            loadMoreListener?.onLoadMore(++page, items.size)
        }
    }
}
