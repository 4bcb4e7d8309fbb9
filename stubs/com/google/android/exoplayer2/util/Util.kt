// Stand-in for ExoPlayer's Util (exoplayer-core 2.11): SDK level, user agent, content type of a URI
// by its file extension.
package com.google.android.exoplayer2.util

import android.content.Context
import android.net.Uri
import android.os.Build
import com.google.android.exoplayer2.C

object Util {

    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun getUserAgent(context: Context, applicationName: String): String {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "?"
        }
        // The library part is fixed at 2.11 here, whereas ExoPlayer appends its own exact release
        // version.
        return "$applicationName/$version (Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.11"
    }

    @JvmStatic
    fun inferContentType(uri: Uri): Int {
        val path = uri.path?.lowercase() ?: return C.TYPE_OTHER
        return when {
            path.endsWith(".mpd") -> C.TYPE_DASH
            path.endsWith(".m3u8") -> C.TYPE_HLS
            path.matches(Regex(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) -> C.TYPE_SS
            else -> C.TYPE_OTHER
        }
    }
}
