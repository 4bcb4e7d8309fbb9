package com.pririlin.adapter

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder with its own lifecycle: started when attached to the window,
 * stopped when detached (driven by [BaseListAdapter]), so a holder bound or attached again keeps its observers.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {

    private val registry = LifecycleRegistry(this).apply { markState(Lifecycle.State.INITIALIZED) }
    /**
     * Goes through the open getter, so a subclass overriding getLifecycleRegistry changes what is
     * reported, while markStarted and markDestroyed still act on the private registry.
     */
    override fun getLifecycle(): Lifecycle = getLifecycleRegistry()

    fun markStarted() {
        registry.markState(Lifecycle.State.STARTED)
    }

    fun markStopped() {
        registry.markState(Lifecycle.State.CREATED)
    }

    fun markDestroyed() {
        registry.markState(Lifecycle.State.DESTROYED)
    }

    open fun getLifecycleRegistry(): LifecycleRegistry = registry
}
