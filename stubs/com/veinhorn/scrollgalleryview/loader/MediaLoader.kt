// Stand-in for ScrollGalleryView's MediaLoader (com.veinhorn.scrollgalleryview 1.2): loads one
// media item into the page's image view and into its thumbnail.
package com.veinhorn.scrollgalleryview.loader

import android.content.Context
import android.widget.ImageView

interface MediaLoader {
    fun loadMedia(context: Context, imageView: ImageView?, callback: SuccessCallback?)
    fun loadThumbnail(context: Context, thumbnailView: ImageView?, callback: SuccessCallback?)

    interface SuccessCallback {
        fun onSuccess()
    }
}
