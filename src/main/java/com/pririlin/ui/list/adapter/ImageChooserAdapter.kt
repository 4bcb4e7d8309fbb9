/*
 * Binds image URLs to ImageViewHolder rows and shows a marker on rows whose URL is in the current
 * selection set. Clicks report the row's current position and URL to the listener. The adapter
 * never changes the selection on a click; selection changes only through setSelection, which
 * refreshes just the affected rows.
 */
package com.pririlin.ui.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.list.holder.ImageViewHolder

/**
 * Shows a list of image urls and marks the selected ones.
 */
class ImageChooserAdapter(
        private var urls: List<String>,
        private val listener: (itemPosition: Int, url: String) -> Unit
) : RecyclerView.Adapter<ImageViewHolder>() {

    /**
     * Keyed by URL, so rows holding the same URL share one selected state.
     */
    private val selection: HashSet<String>

    init {
        selection = HashSet()
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, i: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_image, parent, false)
        return ImageViewHolder(view)
    }
    fun bindHolder(holder: ImageViewHolder, i: Int) {
        val s = urls[i]
        holder.bind(s, selection.contains(s))
        // The position is read when the click happens, not when the row is bound, so a row that
        // moved reports where it is now; NO_POSITION means the row is being removed, and the click
        // is dropped.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.invoke(position, urls[position])
        }
    }
    override fun getItemCount(): Int {
        return urls.size
    }
    fun setUrls(urls: List<String>) {
        this.urls = urls
        notifyDataSetChanged()
    }

    fun setSelection(newSelection: Set<String>) {
        // only items whose selection state changed are refreshed
        val difference = (newSelection - selection) + (selection - newSelection)
        selection.clear()
        selection.addAll(newSelection)
        for (changedItem in difference) {
            // indexOf finds the first row with that URL. The non-empty Unit payload lets the row
            // rebind in place without a cross-fade.
            notifyItemChanged(urls.indexOf(changedItem), Unit)
        }
    }
}
