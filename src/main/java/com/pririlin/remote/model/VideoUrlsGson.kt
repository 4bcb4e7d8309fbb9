/*
 * Holds a video link from the JSON key url and its thumbnail link, and either may be null.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

class VideoUrlsGson (
        @SerializedName("url")
        val url: String?,
        @SerializedName("video_thumb_url")
        val videoThumbUrl: String?
)
