/*
 * Lists image URLs and reports each delete tap with the position and URL of that item. The owner
 * replaces the whole list through setUrls, which redraws every row.
 */
package com.pririlin.ui.querycreation.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

class ImageAdapter(
    private var urls: List<String> = emptyList(),
    private val listener: (Int, String) -> Unit
) : RecyclerView.Adapter<ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_query_details_image, parent, false)
        )

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.loadImage(urls[position])
        holder.deleteView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, because rows
            // may have moved since binding; NO_POSITION means the row is being removed, so the tap
            // is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.invoke(adapterPosition, urls[adapterPosition])
            }
        }
    }

    override fun getItemCount() = urls.size

    fun setUrls(urls: Set<String>) {
        this.urls = urls.toList()
        notifyDataSetChanged()
    }
}
