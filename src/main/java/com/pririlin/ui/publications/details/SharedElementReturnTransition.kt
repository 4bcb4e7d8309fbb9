package com.pririlin.ui.publications.details

import androidx.k.d
import androidx.k.e
import androidx.k.f
import androidx.transition.TransitionSet

/**
 * All child transitions run at the same time.
 */
class SharedElementReturnTransition(): TransitionSet() {
    init {
        setOrdering(TransitionSet.ORDERING_TOGETHER)
        addTransition(d())
            .addTransition(f())
            .addTransition(e())
    }
}
