/*
 * Fills a recycled row with the cell's icon, its title and one chip per tag name.
 */
package com.pririlin.ui.profile.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pririlin.R
import com.pririlin.data.domain.model.ProfileCell

/**
 * A profile cell whose value is a list of tags, one chip each.
 */
class ChipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(cell: ProfileCell.CellGroup) {
        itemView.findViewById<ImageView>(R.id.ivCellIcon)!!.setImageResource(cell.iconId)
        itemView.findViewById<TextView>(R.id.tvCellTitle)!!.setText(cell.stringId)
        val chips = itemView.findViewById<ChipGroup>(R.id.cgCellChips)!!
        // Rows are reused, so chips from a previous cell are removed before the new ones are
        // added; an empty tag list leaves the group empty.
        chips.removeAllViews()
        cell.value.forEach { tag -> chips.addView(Chip(chips.context).apply { text = tag.name }) }
    }
}
