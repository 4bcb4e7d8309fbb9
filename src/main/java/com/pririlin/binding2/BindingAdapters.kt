package com.pririlin.binding2

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.text.format.DateFormat
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.f.h
import com.bumptech.glide.load.resource.bitmap.i
import com.bumptech.glide.load.resource.bitmap.k
import com.bumptech.glide.load.resource.bitmap.y
import com.pririlin.R
import com.pririlin.adapter.ItemBinder
import com.pririlin.glide.GlideLoader
import com.pririlin.glide.ImageOptions
import java.util.Calendar

@Suppress("UNCHECKED_CAST")
fun <T> bindToAdapter(recyclerView: RecyclerView, item: T?) {
    // Null items are ignored, and adapters that are not an ItemBinder are left alone. The
    // unchecked cast assumes the adapter's type argument matches T.
    if (item != null && recyclerView.adapter is ItemBinder<*>) {
        (recyclerView.adapter as? ItemBinder<T>)?.bindItem(item)
    }
}

fun loadImageSvg(imageView: ImageView, url: String?) {
    GlideLoader.with(imageView)
        .c(PictureDrawable::class.java)
        .b(url)
        .c(ImageOptions())
        .a(imageView)
}

fun loadImage(imageView: ImageView, url: String?, default: Drawable) {
    GlideLoader.with(imageView)
        .b(url)
        .c(default)
        .d(default)
        .b(k())
        .a(imageView)

}

fun loadImage(imageView: ImageView, url: String?) {
    GlideLoader.with(imageView)
        .b(url)
        .a(imageView)
}

/**
 * The radius is truncated toward zero, so 7.9 becomes 7.
 */
fun loadImageRoundedCorner(imageView: ImageView, radius: Float, url: String?) {
    val options = h()
    options.a(i(), y(radius.toInt()))
    GlideLoader.with(imageView)
        .b(url)
        .c(options)
        .c(R.drawable.avatar_placeholder)
        .a(imageView)
}

/**
 * A non-null calendar takes precedence over text. The date uses the device's date format, read
 * from the application context.
 */
fun setStringDate(textView: TextView, calendar: Calendar?, text: String?) {
    val displayingText: CharSequence? = if (calendar != null) {
        val dateFormat = DateFormat.getDateFormat(textView.context.applicationContext)
        dateFormat.format(calendar.time)
    } else {
        text
    }
    textView.text = displayingText
}

fun bindAdapter(rv: RecyclerView, adapter: RecyclerView.Adapter<*>) {
    rv.adapter = adapter
}

/**
 * A null id keeps whatever image is already shown.
 */
fun setImageResourceId(iv: AppCompatImageView, resId: Int?) {
    resId?.let {
        iv.setImageResource(it)
    }
}
