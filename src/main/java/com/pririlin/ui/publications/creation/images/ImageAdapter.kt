/*
 * Shows image urls in a RecyclerView, one inflated item per url. Delete taps are reported to the
 * constructor callback with the tapped position and url. The whole list is replaced through
 * setUrls, which always triggers a full refresh.
 */
package com.pririlin.ui.publications.creation.images

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

/**
 * Adapter that displays a list of image urls.
 *
 * @param onItemClickListener Callback for delete button click events.
 */
class ImageAdapter(
    private var urls: List<String> = emptyList(),
    private val onItemClickListener: (position: Int, url: String) -> Unit
) : RecyclerView.Adapter<ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.inflateViewHolder(viewType)

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.loadImage(urls[position])
        holder.getDeleteButton().setOnClickListener {
            // The position is read at click time, not captured at bind time, so the callback gets
            // the current index. NO_POSITION, for example during a removal, is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener(adapterPosition, urls[adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return urls.size
    }

    /**
     * Set query images and refresh adapter list.
     */
    fun setUrls(urls: Set<String>) {
        // The set's iteration order becomes display order. No diff is computed, so every item
        // rebinds.
        this.urls = urls.toList()
        notifyDataSetChanged()
    }

    private fun ViewGroup.inflateViewHolder(viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_query_details_image, this, false)
        return ImageViewHolder(view)
    }
}
