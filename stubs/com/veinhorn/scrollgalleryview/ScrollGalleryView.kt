// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview 1.2): a pager of full-size images
// above a row of thumbnails; tapping a thumbnail shows its image. Each item's loader fills the
// image views.
package com.veinhorn.scrollgalleryview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ScrollGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val media = ArrayList<MediaInfo>()
    private val pager = ViewPager(context)
    private val thumbnails = LinearLayout(context)
    private var thumbnailSize = 100
    private var fragmentManager: FragmentManager? = null
    var isZoomEnabled = false
        private set

    init {
        orientation = VERTICAL
        pager.id = View.generateViewId()
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(HorizontalScrollView(context).apply { addView(thumbnails) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = media.size
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ImageView(context).also {
                    container.addView(it)
                    media[position].loader.loadMedia(context, it, null)
                }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
    }

    val currentItem: Int
        get() = pager.currentItem

    fun setThumbnailSize(size: Int): ScrollGalleryView = apply { thumbnailSize = size }

    /**
     * Zoom is only recorded here and the pages stay plain ImageViews, unlike the library, which
     * shows zoomable images when zoom is on.
     */
    fun setZoom(enabled: Boolean): ScrollGalleryView = apply { isZoomEnabled = enabled }

    /**
     * The manager is only kept, because this stub's pager builds ImageViews with a plain
     * PagerAdapter instead of the fragments the library's pager uses.
     */
    fun setFragmentManager(manager: FragmentManager): ScrollGalleryView = apply { fragmentManager = manager }

    fun addMedia(items: List<MediaInfo>?): ScrollGalleryView = apply {
        items?.forEach { item ->
            val position = media.size
            media.add(item)
            thumbnails.addView(ImageView(context).also {
                it.setOnClickListener { pager.currentItem = position }
                item.loader.loadThumbnail(context, it, null)
            }, LayoutParams(thumbnailSize, thumbnailSize))
        }
        pager.adapter?.notifyDataSetChanged()
    }

    fun setCurrentItem(position: Int): ScrollGalleryView = apply { pager.currentItem = position }
}
