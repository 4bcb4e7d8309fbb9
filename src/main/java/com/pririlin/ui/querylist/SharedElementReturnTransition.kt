package com.pririlin.ui.querylist

import androidx.k.ad
import androidx.k.d
import androidx.k.e
import androidx.k.f

class SharedElementReturnTransition : ad() {

  /**
   * Same setup as the enter transition, so the return animation plays in reverse.
   */
  init {
    // play the child transitions together
    a(0)
    a(d())
      .a(f())
      .a(e())
  }
}
