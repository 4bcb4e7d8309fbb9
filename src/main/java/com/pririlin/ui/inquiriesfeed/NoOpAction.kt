/*
 * Completion handler that does nothing, for calls whose success needs no reaction.
 */
package com.pririlin.ui.inquiriesfeed

import io.reactivex.functions.Action

object NoOpAction : Action {
    override fun run() {}
}
