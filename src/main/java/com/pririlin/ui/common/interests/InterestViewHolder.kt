/*
 * Fills one interest row: the group's name goes into the text view, and its SVG icon URL is loaded
 * with Glide. The same grey circle drawable is shown while the icon loads and if loading fails.
 */
package com.pririlin.ui.common.interests

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pririlin.R
import com.pririlin.data.domain.model.Group2
import kotlinx.android.synthetic.main.item_feed_inquiry_interest.view.*

class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(group: Group2) {
        with(itemView) {

            tvInterestName.text = group.name

            // Passing the image view to Glide.with ties the load to that view's lifecycle.
            Glide.with(ivInterestIcon)
                .load(group.iconUrlSvg)
                .placeholder(R.drawable.bg_circle_blue_grey_24dp)
                .error(R.drawable.bg_circle_blue_grey_24dp)
                .into(ivInterestIcon)

        }
    }

}
