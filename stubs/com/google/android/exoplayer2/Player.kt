// Stand-in for ExoPlayer's Player (exoplayer-core 2.11).
package com.google.android.exoplayer2

interface Player {
    var playWhenReady: Boolean
    var repeatMode: Int
    fun release()

    companion object {
        const val REPEAT_MODE_OFF = 0
        const val REPEAT_MODE_ONE = 1
        const val REPEAT_MODE_ALL = 2
    }
}
