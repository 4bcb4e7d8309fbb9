/*
 * Static helpers that push values into views: items into RecyclerView adapters, URLs into
 * ImageViews through Glide, dates or fallback text into TextViews, and resource ids into image
 * views. Each helper works alone and keeps no state between calls.
 */
package com.pririlin.binding2

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.text.format.DateFormat
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pririlin.R
import com.pririlin.adapter.ItemBinder
import java.util.Calendar

object BindingAdapters {

@Suppress("UNCHECKED_CAST")
@JvmStatic
fun <T> bindToAdapter(recyclerView: RecyclerView, item: T?) {
    // Null items and adapters that are not ItemBinder are skipped silently; the cast to
    // ItemBinder<T> is unchecked, so T is not verified here.
    if (item != null && recyclerView.adapter is ItemBinder<*>) {
        (recyclerView.adapter as? ItemBinder<T>)?.bindItem(item)
    }
}

@JvmStatic
fun loadImageSvg(imageView: ImageView, url: String?) {
    Glide.with(imageView)
        .`as`(PictureDrawable::class.java)
        .load(url)
        .apply(RequestOptions())
        .into(imageView)
}

@JvmStatic
fun loadImage(imageView: ImageView, url: String?, default: Drawable) {
    // One drawable serves both while loading and on failure, and the result is cropped to a
    // circle.
    Glide.with(imageView)
        .load(url)
        .placeholder(default)
        .error(default)
        .transform(CircleCrop())
        .into(imageView)

}

@JvmStatic
fun loadImage(imageView: ImageView, url: String?) {
    Glide.with(imageView)
        .load(url)
        .into(imageView)
}

@JvmStatic
fun loadRoundedImage(imageView: ImageView, radius: Float, url: String?) {
    // CenterCrop runs before RoundedCorners, so corners are rounded on the cropped bounds; the
    // radius is truncated to whole pixels, so 4.9 becomes 4.
    val options = RequestOptions()
        .transform(CenterCrop(), RoundedCorners(radius.toInt()))
    Glide.with(imageView)
        .load(url)
        .apply(options)
        .placeholder(R.drawable.avatar_placeholder)
        .into(imageView)
}

@JvmStatic
fun setStringDate(textView: TextView, calendar: Calendar?, text: String?) {
    // A non-null calendar wins over text and is shown in the device's short date format; with both
    // null the view is cleared.
    val displayingText: CharSequence? = if (calendar != null) {
        val dateFormat = DateFormat.getDateFormat(textView.context.applicationContext)
        dateFormat.format(calendar.time)
    } else {
        text
    }
    textView.text = displayingText
}

@JvmStatic
fun bindAdapter(rv: RecyclerView, adapter: RecyclerView.Adapter<*>) {
    rv.adapter = adapter
}

@JvmStatic
fun setImageResourceId(iv: AppCompatImageView, resId: Int?) {
    // A null id leaves the current image in place.
    resId?.let {
        iv.setImageResource(it)
    }
}
}
