// Stand-in for ExoPlayer's PlayerControlView (exoplayer-ui 2.11): only its visibility listener type.
package com.google.android.exoplayer2.ui

object PlayerControlView {
    fun interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }
}
