// Stand-in for ExoPlayer's DashMediaSource (exoplayer-dash 2.11): a DASH manifest URI.
package com.google.android.exoplayer2.source.dash

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource

class DashMediaSource private constructor(override val uri: Uri) : MediaSource {

    class Factory(private val dataSourceFactory: DataSource.Factory) {
        /**
         * The manifest is never loaded and the factory goes unused, where ExoPlayer fetches and
         * parses the manifest through that factory.
         */
        fun createMediaSource(uri: Uri): DashMediaSource = DashMediaSource(uri)
    }
}
