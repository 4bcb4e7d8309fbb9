/*
 * Prints the stack trace of any non-null Throwable it gets, serving as an RxJava error consumer.
 */
package com.pririlin.ui.notifications.list

import io.reactivex.functions.Consumer

internal class AfterErrorLogger<T> : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        error?.printStackTrace()
    }

    companion object {
        val instance = AfterErrorLogger<Throwable>()
    }
}
