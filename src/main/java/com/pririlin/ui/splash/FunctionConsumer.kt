/*
 * Adapts a Kotlin function into an RxJava Consumer for subscriptions.
 */
package com.pririlin.ui.splash

import io.reactivex.functions.Consumer

class FunctionConsumer<T: Any>(private val function: (T) -> Unit): Consumer<T> {

    override fun accept(data: T) {
        function(data)
    }

}
