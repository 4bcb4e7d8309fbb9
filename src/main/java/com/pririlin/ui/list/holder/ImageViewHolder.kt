/*
 * Shows one chooser image loaded with Glide, center-cropped with rounded corners, and toggles a
 * selection marker above it. The request options are built once per holder and reused on every
 * bind.
 */
package com.pririlin.ui.list.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.pririlin.R
import com.pririlin.glide.GlideLoader

/**
 * Shows an image with an optional selection marker.
 */
class ImageViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val imageView: AppCompatImageView = root.findViewById(R.id.ivImage)
    private val selectionView: AppCompatImageView = root.findViewById(R.id.ivSelection)
    private val glideOptions: RequestOptions

    init {
        glideOptions = RequestOptions()

        // The dimension resource is converted to whole pixels for the corner radius.
        val radius = root.context.resources.getDimensionPixelSize(R.dimen.space_x05)
        // Cropping comes first, so the corners are rounded on the cropped frame that is actually
        // shown.
        glideOptions.transform(CenterCrop(), RoundedCorners(radius))
    }

    fun bind(imageUrl: String, selected: Boolean) {
        if (selected) {
            selectionView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden marker takes no layout space.
            selectionView.visibility = View.GONE
        }

        // A recycled holder starts a new load into the same view; Glide clears the earlier request
        // on that target, so an old image cannot land in a rebound row.
        GlideLoader.with(imageView)
                .load(imageUrl)
                .apply(glideOptions)
                .into(imageView)
    }
}
