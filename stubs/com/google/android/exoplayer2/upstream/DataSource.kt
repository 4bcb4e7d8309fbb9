// Stand-in for ExoPlayer's DataSource (exoplayer-core 2.11): only its Factory type is used.
package com.google.android.exoplayer2.upstream

interface DataSource {
    /**
     * Declares nothing, whereas ExoPlayer's DataSource has open, read and close, and its Factory
     * has createDataSource.
     */
    interface Factory
}
