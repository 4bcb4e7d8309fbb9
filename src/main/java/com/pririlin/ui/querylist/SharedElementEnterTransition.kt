package com.pririlin.ui.querylist

import androidx.k.ad
import androidx.k.d
import androidx.k.e
import androidx.k.f

class SharedElementEnterTransition : ad() {

  /**
   * Ordering 0 makes the child transitions run together, not one after another.
   */
  init {
    // play the child transitions together
    a(0)
    a(d())
      .a(f())
      .a(e())
  }
}
