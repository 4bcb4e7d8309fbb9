/*
 * Shows a paged list of user feed entries, inflating one row per holder and handing each holder
 * the click callback, which receives the entry id. DiffUtil treats rows as the same entry when
 * their ids match, and redraws them when the entries differ by equals.
 */
package com.pririlin.ui.usersfeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.pririlin.R
import com.pririlin.data.domain.model.UserFeed

class UserFeedAdapter(
    private val onItemClicked: (Long) -> Unit
) : PagedListAdapter<UserFeed, UserFeedViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserFeed>() {
            override fun areItemsTheSame(oldItem: UserFeed, newItem: UserFeed): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: UserFeed, newItem: UserFeed): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserFeedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_users, parent, false)
        return UserFeedViewHolder(view, onItemClicked)
    }

    override fun onBindViewHolder(holder: UserFeedViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and such a row is left
        // unbound.
        getItem(position)?.let { holder.bind(it) }
    }
}
