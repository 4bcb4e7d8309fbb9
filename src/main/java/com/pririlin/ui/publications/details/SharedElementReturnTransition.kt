/*
 * Runs the same three changes together for the return transition when the gallery closes, so the
 * image animates back to its place in the publication.
 */
package com.pririlin.ui.publications.details

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class SharedElementReturnTransition(): TransitionSet() {
    init {
        setOrdering(TransitionSet.ORDERING_TOGETHER)
        addTransition(ChangeBounds())
            .addTransition(ChangeTransform())
            .addTransition(ChangeImageTransform())
    }
}
