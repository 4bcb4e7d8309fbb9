/*
 * Receives single items of type T pushed in by a caller.
 */
package com.pririlin.conversation.contract

interface ItemConsumer<T> {
    fun consume(item: T)
}
