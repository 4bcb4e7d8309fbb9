/*
 * Holds the same three changes as the enter set and is used as the gallery fragment's
 * shared-element return transition.
 */
package com.pririlin.ui.querylist

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class SharedElementReturnTransition : TransitionSet() {

  init {
    // play the child transitions together
    setOrdering(ORDERING_TOGETHER)
    addTransition(ChangeBounds())
      .addTransition(ChangeTransform())
      .addTransition(ChangeImageTransform())
  }
}
