// Stand-in for ChatKit's (com.github.stfalcon:chatkit) image loader callback, which no registry here serves.
package com.stfalcon.chatkit.commons

import android.widget.ImageView

/** Loads the picture at [url] into [imageView]; the list calls it for each avatar it shows. */
interface ImageLoader {
    fun loadImage(imageView: ImageView, url: String?, payload: Any?)
}
