/*
 * Shows a fixed-choice cell through DescriptionViewHolder. A tap opens a pop-up menu of the given
 * values, and the picked one is both shown in the row and reported with the cell's type.
 */
package com.pririlin.ui.profile.holders

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.ProfileCell

/**
 * A cell whose value is one of a fixed list (gender, marital status), chosen from a pop-up list.
 */
class ProfileDropDownHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(cell: ProfileCell.DescriptionCell, values: List<String>, onFieldValueChanged: (ProfileCell.CellType, String) -> Unit) {
        DescriptionViewHolder(itemView).bind(cell)
        itemView.setOnClickListener { anchor ->
            PopupMenu(anchor.context, anchor).apply {
                values.forEach { menu.add(it) }
                // The pick is written straight into the row so it shows at once without a rebind,
                // then reported; returning true marks the click as handled.
                setOnMenuItemClickListener { item ->
                    itemView.findViewById<TextView>(R.id.tvValue)!!.text = item.title
                    onFieldValueChanged(cell.type, item.title.toString())
                    true
                }
            }.show()
        }
    }
}
