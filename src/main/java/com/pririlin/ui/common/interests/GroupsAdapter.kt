/*
 * Shows a fixed list of Group2 items in a RecyclerView. Each holder is inflated from the interest
 * item layout and filled by InterestViewHolder.bind with the group at its adapter position. The
 * item count is the size of the list given to the constructor.
 */
package com.pririlin.ui.common.interests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.Group2

class GroupsAdapter(private val groups: List<Group2>) :
    RecyclerView.Adapter<InterestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): InterestViewHolder {
        return createInterestHolder(parent, i)
    }

    override fun onBindViewHolder(holder: InterestViewHolder, i: Int) {
        bindInterestHolder(holder, i)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself. The view
     * type argument is ignored, so every row uses the same layout.
     */
    private fun createInterestHolder(group: ViewGroup, i: Int): InterestViewHolder {
        return LayoutInflater.from(group.context).inflate(R.layout.item_feed_inquiry_interest, group, false).run {
            InterestViewHolder(this)
        }
    }

    private fun bindInterestHolder(interestViewHolder: InterestViewHolder, i: Int) {
        interestViewHolder.bind(groups[i])
    }


}
