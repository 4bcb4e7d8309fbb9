/*
 * Routes RecyclerView attach and detach callbacks through overridable hooks that start or stop
 * each holder's lifecycle after the default handling.
 */
package com.pririlin.adapter

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

abstract class BaseListAdapter<T, VH : BaseViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagedListAdapter<T, VH>(diffCallback) {

    override fun onViewAttachedToWindow(holder: VH) {
        attachHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        detachHolder(holder)
    }

    /**
     * An override that skips super leaves the holder's lifecycle unmoved, since the state change
     * happens only here.
     */
    open fun attachHolder(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.markStarted()
    }

    open fun detachHolder(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.markStopped()
    }

}
