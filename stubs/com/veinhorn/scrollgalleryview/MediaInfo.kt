// Stand-in for ScrollGalleryView's MediaInfo (com.veinhorn.scrollgalleryview 1.2): one gallery item.
package com.veinhorn.scrollgalleryview

import com.veinhorn.scrollgalleryview.loader.MediaLoader

class MediaInfo private constructor(val loader: MediaLoader) {
    companion object {
        @JvmStatic
        fun mediaLoader(loader: MediaLoader) = MediaInfo(loader)
    }
}
