/*
 * Reusable no-op Action for subscriptions whose completion needs no handling.
 */
package com.pririlin.ui.publications.feed

import io.reactivex.functions.Action

object EmptyAction : Action {

    override fun run() {
        // No op
    }

}
