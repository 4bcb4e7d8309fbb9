/*
 * Consumer of Throwable that does nothing, so any error handed to it is dropped.
 */
package com.pririlin.ui.querylist.adapter

import io.reactivex.functions.Consumer

internal object NoOpErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // no-op
    }
}
