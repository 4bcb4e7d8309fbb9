/*
 * Holds the image and delete views of one image item and loads a url into the image,
 * center-cropped, through the shared Glide loader. The adapter attaches the delete click.
 */
package com.pririlin.ui.publications.creation.images

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.glide.GlideLoader

/**
 * Adapter item holder for image url.
 *
 * @param root Adapter item root view.
 */
class ImageViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes a layout lacking ivImage or ivDelete fail when the holder is created.
     */
    private val imageView: AppCompatImageView = itemView.findViewById(R.id.ivImage)!!

    private val deleteButton: AppCompatImageView = itemView.findViewById(R.id.ivDelete)!!

    fun getDeleteButton() = deleteButton

    fun loadImage(imageUrl: String) {
        GlideLoader.with(imageView)
            .load(imageUrl)
            .centerCrop()
            .into(imageView)
    }
}
