/*
 * Writes a text cell's icon, title and value into the row; ProfileActionHolder reuses this binding
 * for its own rows.
 */
package com.pririlin.ui.profile.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.ProfileCell

/**
 * A profile cell whose value is one text.
 */
class DescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(cell: ProfileCell.DescriptionCell) {
        itemView.findViewById<ImageView>(R.id.ivCellIcon)!!.setImageResource(cell.iconId)
        itemView.findViewById<TextView>(R.id.tvCellTitle)!!.setText(cell.stringId)
        // The title comes from a string resource, while the value is set as the cell's own text.
        itemView.findViewById<TextView>(R.id.tvValue)!!.text = cell.value
    }
}
