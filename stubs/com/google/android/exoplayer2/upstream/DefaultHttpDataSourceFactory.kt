// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (exoplayer-core 2.11): HTTP reads with the
// given user agent.
package com.google.android.exoplayer2.upstream

/**
 * Builds no data source and reads nothing, unlike ExoPlayer's factory, which makes HTTP data
 * sources that send this user agent.
 */
class DefaultHttpDataSourceFactory(val userAgent: String) : DataSource.Factory
