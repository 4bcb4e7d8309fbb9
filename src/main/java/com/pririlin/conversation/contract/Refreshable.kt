/*
 * Declares one refresh operation, with no arguments or result, for implementers.
 */
package com.pririlin.conversation.contract

interface Refreshable {
    fun refresh()
}
