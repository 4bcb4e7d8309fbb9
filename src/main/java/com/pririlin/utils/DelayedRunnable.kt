/*
 * Adapts a Kotlin block to Runnable so runDelayed can post it.
 */
package com.pririlin.utils

internal class DelayedRunnable(private val block: () -> Unit): Runnable {
    override fun run() {
        block()
    }
}
