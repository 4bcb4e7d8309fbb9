/*
 * Gives every item the same fixed margins; bottom defaults to top and right to left, so
 * SpaceItemDecoration(top = 8, left = 16) leaves 8 above and below and 16 on each side.
 */
package com.pririlin.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration (
    private val top: Int,
    private val bottom: Int = top,
    private val left: Int,
    private val right: Int = left
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = top
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
    }
}
