/*
 * A completion callback that does nothing, used where only errors matter.
 */
package com.pririlin.ui.inquiry

import io.reactivex.functions.Action

internal object NoOpAction : Action {

    override fun run() {
        // Ignore
    }
}
