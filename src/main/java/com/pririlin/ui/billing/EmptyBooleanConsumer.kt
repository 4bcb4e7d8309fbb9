/*
 * Consumer that ignores every Boolean it receives, null included.
 */
package com.pririlin.ui.billing

import io.reactivex.functions.Consumer

internal object EmptyBooleanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {}
}
