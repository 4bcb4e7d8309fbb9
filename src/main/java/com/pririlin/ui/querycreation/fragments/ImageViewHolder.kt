/*
 * Holds one image row: loadImage fetches the URL into ivImage with a center crop, and the adapter
 * attaches the delete handler to deleteView.
 */
package com.pririlin.ui.querycreation.fragments

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.pririlin.R
import com.pririlin.glide.GlideLoader

class ImageViewHolder(
    root: View
) : RecyclerView.ViewHolder(root) {
    private val imageView: AppCompatImageView = itemView.findViewById(R.id.ivImage)
    val deleteView: AppCompatImageView = itemView.findViewById(R.id.ivDelete)

    /**
     * Built once per holder and reused for every URL loaded into it.
     */
    private val requestOptions: RequestOptions = RequestOptions().apply {
        transforms(CenterCrop())
    }

    fun loadImage(imageUrl: String) {
        GlideLoader.with(imageView)
            .load(imageUrl)
            .apply(requestOptions)
            .into(imageView)
    }
}
