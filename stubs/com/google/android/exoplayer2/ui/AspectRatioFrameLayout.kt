// Stand-in for ExoPlayer's AspectRatioFrameLayout (exoplayer-ui 2.11): only the resize modes are used.
package com.google.android.exoplayer2.ui

object AspectRatioFrameLayout {
    const val RESIZE_MODE_FIT = 0
    const val RESIZE_MODE_FILL = 3
}
