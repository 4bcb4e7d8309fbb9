// Stand-in for ExoPlayer's SimpleExoPlayer (exoplayer-core 2.11): plays the prepared media source's
// URI with the platform MediaPlayer onto the surface of the PlayerView it is attached to; a source
// the platform cannot open leaves the player idle with playerError set.
package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceHolder
import com.google.android.exoplayer2.source.MediaSource

class SimpleExoPlayer private constructor(private val context: Context) : Player {

    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT

    /**
     * It is only stored. This player has no listeners, where ExoPlayer also tells each listener
     * through onPlayerError.
     */
    var playerError: Exception? = null
        private set

    override var playWhenReady = false
        set(value) {
            field = value
            applyPlayState()
        }

    override var repeatMode = Player.REPEAT_MODE_OFF
        set(value) {
            field = value
            mediaPlayer?.isLooping = value != Player.REPEAT_MODE_OFF
        }

    fun setVideoScalingMode(mode: Int) {
        scalingMode = mode
        mediaPlayer?.setVideoScalingMode(mode)
    }

    fun prepare(mediaSource: MediaSource) {
        mediaPlayer?.release()
        prepared = false
        playerError = null
        mediaPlayer = MediaPlayer().also { player ->
            try {
                player.setDataSource(context, mediaSource.uri)
                player.isLooping = repeatMode != Player.REPEAT_MODE_OFF
                player.setOnPreparedListener {
                    prepared = true
                    it.setVideoScalingMode(scalingMode)
                    applyPlayState()
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // its completion listener.
                player.setOnErrorListener { _, what, extra ->
                    playerError = IllegalStateException("playback error $what/$extra")
                    true
                }
                player.prepareAsync()
            } catch (e: Exception) {
                playerError = e
            }
        }
    }

    internal fun setDisplay(holder: SurfaceHolder?) {
        mediaPlayer?.setDisplay(holder)
    }

    private fun applyPlayState() {
        val player = mediaPlayer ?: return
        if (!prepared) return
        if (playWhenReady && !player.isPlaying) player.start()
        if (!playWhenReady && player.isPlaying) player.pause()
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
    }

    class Builder(private val context: Context) {
        fun build() = SimpleExoPlayer(context)
    }
}
