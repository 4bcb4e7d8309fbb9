/*
 * Gson model of one attachment: its id, its media type, and separate URLs for the original, image,
 * thumbnail, video and video thumbnail. Every field is nullable and stays null when its key is
 * absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Attachment gson
class AttachmentGson {
    @SerializedName("id")
    @Expose
    val id: Long? = null

    @SerializedName("media_type")
    @Expose
    val mediaType: String? = null

    @SerializedName("url")
    @Expose
    val url: String? = null

    @SerializedName("image_cdn_url")
    @Expose
    val imageCdnUrl: String? = null

    @SerializedName("thumb_cdn_url")
    @Expose
    val thumbCdnUrl : String? = null

    @SerializedName("video_cdn_url")
    @Expose
    val videoCdnUrl: String? = null

    @SerializedName("video_thumb_url")
    @Expose
    val videoThumbUrl: String? = null

}
