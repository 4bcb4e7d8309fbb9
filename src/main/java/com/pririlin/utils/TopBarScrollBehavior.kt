/*
 * Moves a ConstraintLayout header up and down with nested vertical scrolling and keeps the
 * scrolling list placed just below it. layoutDependsOn captures the header and onStartNestedScroll
 * captures the RecyclerView. On the first pre-scroll, the header's top and height fix the offset
 * range, from its starting top down to minus its height. onNestedScroll shifts both views within
 * that range, and onLayoutChild reapplies the same offset after any relayout.
 */
package com.pririlin.utils

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class TopBarScrollBehavior(): AppBarLayout.ScrollingViewBehavior() {
    private lateinit var headerView: View
    private var recyclerView: RecyclerView? = null

    /**
     * Current header top in pixels, kept between bottomLimit and topLimit.
     */
    private var currentOffset = 0
    private var headerHeight = 0
    /**
     * Null until the first pre-scroll; later steps use !! on these and rely on that order.
     */
    private var topLimit: Int? = null
    private var bottomLimit: Int? = null

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View,
        directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int
    ): Boolean {
        if (recyclerView == null) {
            // Only the first RecyclerView target is kept; other targets leave it null so a later
            // scroll can try again.
            recyclerView = target as? RecyclerView
        }
        // Exact equality, so only purely vertical nested scrolls are handled.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout, child: View, dependency: View
    ): Boolean {
        if (dependency is ConstraintLayout) headerView = dependency
        return dependency is ConstraintLayout
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View,
        target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // Runs once and needs headerView already set by layoutDependsOn. For example, a top of 0
        // and a height of 200 give limits of 0 and -200.
        if (topLimit == null) {
            currentOffset = headerView.top
            headerHeight = headerView.bottom - headerView.top
            topLimit = currentOffset
            bottomLimit = -headerHeight
        }

    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View,
        recycler: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int, consumed: IntArray
    ) {
        // An unconsumed downward scroll at the list top pulls a hidden header back in
        val finalDyConsumed = if (dyConsumed == 0 &&
            dyUnconsumed < 0 && currentOffset < topLimit!!
        ) {
            dyUnconsumed
        } else {
            dyConsumed
        }

        // Continuing the example, scrolling 50 down gives -50, and a further 300 clamps to -200;
        // at the list top, a dyUnconsumed of -30 from -200 gives -170.
        currentOffset = (currentOffset - finalDyConsumed).let {
            when {
                it < bottomLimit!! -> bottomLimit!!
                it > topLimit!! -> topLimit!!
                else -> it
            }
        }
        // Positions are set directly with layout, so a later layout pass would undo them;
        // onLayoutChild reapplies them.
        headerView.layout(
            headerView.left, currentOffset,
            headerView.right, currentOffset + headerHeight
        )

        // The list top sits at the header bottom plus its own top margin, while its bottom stays
        // put, so the list grows as the header hides. For example, offset -50, height 200 and
        // margin 8 give a top of 158.
        val targetMargin = (recycler.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        recycler.layout(
            recycler.left, currentOffset + headerHeight + targetMargin,
            recycler.right, recycler.bottom
        )
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout, child: View,
        layoutDirection: Int
    ): Boolean {
        super.onLayoutChild(parent, child, layoutDirection)
        // The saved offset is reapplied over super's placement only once the limits are known,
        // that is, after a scroll has happened.
        bottomLimit?.let {
            headerView.layout(
                headerView.left, currentOffset,
                headerView.right, currentOffset + headerHeight
            )

            recyclerView?.let {view ->
                val targetMargin = (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                view.layout(
                    view.left, currentOffset + headerHeight + targetMargin,
                    view.right, view.bottom
                )
            }
        }
        // Returning true tells the coordinator that this behavior has laid out the child.
        return true
    }

}
