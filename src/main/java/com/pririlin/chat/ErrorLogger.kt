/*
 * Logs stream errors by printing their stack trace to standard error.
 */
package com.pririlin.chat

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
