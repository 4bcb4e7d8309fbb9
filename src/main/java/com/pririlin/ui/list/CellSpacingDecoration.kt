/*
 * Reserves a strip under each RecyclerView child as tall as the divider's intrinsic height, then
 * paints the divider into that strip during onDraw. The drawable is resolved once at construction.
 * Both getItemOffsets and onDraw read the same height, so the reserved gap and the painted strip
 * always match. If no drawable resolves, no space is reserved and nothing is drawn.
 */
package com.pririlin.ui.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import kotlin.math.roundToInt

/**
 * Draws a divider below every item, inset by [insetStart] and [insetEnd].
 * Falls back to the default cell divider when no drawable is given.
 */
class CellSpacingDecoration constructor(
    context: Context,
    drawable: Drawable? = null,
    private val insetStart: Int,
    private val insetEnd: Int
) : RecyclerView.ItemDecoration() {

    private val divider = drawable ?: ContextCompat.getDrawable(context, R.drawable.profile_cell_horiz_divider)
    /**
     * Reused for every child on every draw pass, so onDraw allocates no Rect per frame.
     */
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider
        if (drawable != null) {
            // Saved so the clip set below is undone by restore and does not leak to later drawing
            // on this canvas.
            canvas.save()
            val left: Int
            val right: Int
            // With clipToPadding, dividers are inset from the padding edges and clipped, so a
            // partly scrolled child's divider cannot paint over the padding.
            if (parent.clipToPadding) {
                left = parent.paddingLeft + insetStart
                right = parent.width - parent.paddingRight - insetEnd
                canvas.clipRect(
                    left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom
                )
            } else {
                left = insetStart
                right = parent.width - insetEnd
            }
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // Adding translationY keeps the divider attached to an animating item;
                // bounds.bottom 300 with translationY 12.4 gives bottom 312 and, for a 2px
                // divider, top 310.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                val top = bottom - drawable.intrinsicHeight
                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
            canvas.restore()
        }
    }
}
