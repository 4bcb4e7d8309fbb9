// Stand-in for ExoPlayer's MediaSource (exoplayer-core 2.11): the media a player plays.
package com.google.android.exoplayer2.source

import android.net.Uri

interface MediaSource {
    val uri: Uri
}
