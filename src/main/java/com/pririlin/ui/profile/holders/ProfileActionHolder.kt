/*
 * Draws a text cell through DescriptionViewHolder and adds the tap and clear handlers.
 */
package com.pririlin.ui.profile.holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.ProfileCell

/**
 * A cell edited through a picker (age, city): a tap runs the main action; the age cell also has a
 * control that clears it.
 */
class ProfileActionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(cell: ProfileCell.DescriptionCell, onMainActionClicked: (ProfileCell.CellType) -> Unit,
             isAge: Boolean, onSecondaryActionClicked: (ProfileCell.CellType) -> Unit) {
        DescriptionViewHolder(itemView).bind(cell)
        itemView.setOnClickListener { onMainActionClicked(cell.type) }
        itemView.findViewById<ImageView>(R.id.ivCellControl)!!.apply {
            // The clear control shows only when isAge is true and the value is not blank; an empty
            // or whitespace-only age keeps it hidden.
            visibility = if (isAge && cell.value.isNotBlank()) View.VISIBLE else View.GONE
            setOnClickListener { onSecondaryActionClicked(cell.type) }
        }
    }
}
