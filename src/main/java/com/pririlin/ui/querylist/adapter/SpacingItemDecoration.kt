/*
 * Gives every item spacing on the left, right and bottom, and adds top spacing only at position 0,
 * so the gap between rows stays one spacing wide.
 */
package com.pririlin.ui.querylist.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State) {

        // only the first item gets spacing on top
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing
        }

        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
    }
}
