/*
 * Plays bounds, transform and image-matrix changes as one set, used as the gallery fragment's
 * shared-element enter animation.
 */
package com.pririlin.ui.querylist

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class SharedElementEnterTransition : TransitionSet() {

  init {
    // play the child transitions together
    setOrdering(ORDERING_TOGETHER)
    addTransition(ChangeBounds())
      .addTransition(ChangeTransform())
      .addTransition(ChangeImageTransform())
  }
}
