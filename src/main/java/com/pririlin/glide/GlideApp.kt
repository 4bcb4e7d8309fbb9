/*
 * Wraps Glide.with so that SvgModule's components are registered on the Glide singleton once,
 * before any request manager is handed out.
 */
package com.pririlin.glide

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for image loads, as Glide's annotation processor would generate it for [SvgModule]:
 * the module's components are registered with Glide before the first load.
 */
object GlideApp {

    /**
     * Guarded by the synchronized register and set only after registration finishes, so if
     * registerComponents throws, the next call tries again.
     */
    private var registered = false

    @Synchronized
    private fun register(context: Context) {
        if (!registered) {
            val glide = Glide.get(context)
            SvgModule().registerComponents(context.applicationContext, glide, glide.registry)
            registered = true
        }
    }

    fun with(context: Context): RequestManager = register(context).let { Glide.with(context) }

    fun with(activity: FragmentActivity): RequestManager = register(activity).let { Glide.with(activity) }

    /**
     * requireContext throws when the fragment is not attached, so this overload must be called
     * only while it is.
     */
    fun with(fragment: Fragment): RequestManager = register(fragment.requireContext()).let { Glide.with(fragment) }

    fun with(view: View): RequestManager = register(view.context).let { Glide.with(view) }
}

typealias GlideLoader = GlideApp
