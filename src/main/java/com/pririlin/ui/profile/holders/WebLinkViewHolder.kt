/*
 * Fills a social-link row with the link's icon, its title string resource and the link text
 * itself; it sets no click handling.
 */
package com.pririlin.ui.profile.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.WebLink

/**
 * One of the user's social links.
 */
class WebLinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looks up the views on every bind rather than caching them.
     */
    fun bind(link: WebLink) {
        itemView.findViewById<ImageView>(R.id.ivCellIcon)!!.setImageResource(link.iconId)
        itemView.findViewById<TextView>(R.id.tvCellTitle)!!.setText(link.stringId)
        itemView.findViewById<TextView>(R.id.tvValue)!!.text = link.link
    }
}
