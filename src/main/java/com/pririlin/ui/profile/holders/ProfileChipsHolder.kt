/*
 * Shows a tag group cell through ChipsViewHolder and makes the whole row tappable.
 */
package com.pririlin.ui.profile.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.data.domain.model.ProfileCell

/**
 * An editable tag cell: shows its chips, and a tap opens the tag editor of its type.
 */
class ProfileChipsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(cell: ProfileCell.CellGroup, onProfileTagsClicked: (ProfileCell.CellType) -> Unit) {
        ChipsViewHolder(itemView).bind(cell)
        // Reset on every bind, so a recycled row reports the type of the cell it now shows.
        itemView.setOnClickListener { onProfileTagsClicked(cell.type) }
    }
}
