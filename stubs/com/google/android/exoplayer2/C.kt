// Stand-in for ExoPlayer's C (exoplayer-core 2.11): the constants the app reads.
package com.google.android.exoplayer2

object C {
    const val TYPE_DASH = 0
    const val TYPE_SS = 1
    const val TYPE_HLS = 2
    const val TYPE_OTHER = 3
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT = 1
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2
}
