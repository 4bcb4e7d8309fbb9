// Stand-in for ExoPlayer's ProgressiveMediaSource (exoplayer-core 2.11): a single media file read
// from its URI.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource

class ProgressiveMediaSource private constructor(override val uri: Uri) : MediaSource {

    class Factory(private val dataSourceFactory: DataSource.Factory) {
        /**
         * The data source factory goes unused, where ExoPlayer reads the media through it.
         */
        fun createMediaSource(uri: Uri): ProgressiveMediaSource = ProgressiveMediaSource(uri)
    }
}
