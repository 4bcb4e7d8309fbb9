/*
 * Paged grid of a user's photos with multi-selection. Selection is kept here as a map from each
 * photo to the adapter position it had when selected. toggleSelection and clearSelection update
 * that map and call notifyItemChanged with a payload of 1 or -1, which the payload bind turns into
 * an overlay change instead of a full rebind. Taps only reach the constructor callback; selection
 * changes only when toggleSelection is called.
 */
package com.pririlin.ui.profile.details.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.UserPhoto

class UserPhotosAdapter(
    private val clickListener: (UserPhoto, Int) -> Unit
) : PagedListAdapter<UserPhoto, PhotoViewHolder>(DIFF_CALLBACK) {

    /**
     * Keyed by photo equality; the stored position is what clearSelection later notifies.
     */
    private val selectedImages = hashMapOf<UserPhoto, Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choose_image, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // With placeholders enabled, getItem returns null for rows not yet loaded; those bind with
        // no URL and as unselected.
        val image = getItem(position)
        val selected = image != null && selectedImages.containsKey(image)
        holder.bind(image?.mainImageUrl, selected)
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so it follows moved
            // rows; NO_POSITION, for a row being removed, is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            getItem(adapterPosition)?.let {
                clickListener(it, adapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read: 1 shows the overlay, -1 hides it, and anything else
            // falls back to a full bind.
            when (payloads[0]) {
                -1 -> holder.setSelected(false)
                1 -> holder.setSelected(true)
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun toggleSelection(userPhoto: UserPhoto, position: Int) {
        if (selectedImages[userPhoto] == null) {
            // Example: selecting photo A at position 3 stores A→3 and notifies row 3 with payload
            // 1; toggling A again removes it and sends -1.
            selectedImages[userPhoto] = position
            notifyItemChanged(position, 1)
        } else {
            selectedImages.remove(userPhoto)
            notifyItemChanged(position, -1)
        }
    }

    fun clearSelection() {
        // Positions are copied out before the map is cleared, e.g. A→3 and B→7 lead to rows 3 and
        // 7 each getting payload -1.
        val positions = ArrayList<Int>(selectedImages.size)
        selectedImages.forEach {
            positions.add(it.value)
        }
        selectedImages.clear()
        positions.forEach {
            notifyItemChanged(it, -1)
        }
    }

    fun getSelectedPhotos(): Set<UserPhoto> {
        // Returns the map's live key view, not a copy, so it empties when clearSelection runs.
        return selectedImages.keys
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserPhoto>() {
            // Same id means same item; only a changed mainImageUrl makes DiffUtil treat its
            // content as changed.
            override fun areItemsTheSame(
                oldItem: UserPhoto,
                newItem: UserPhoto) = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: UserPhoto,
                newItem: UserPhoto) = oldItem.mainImageUrl == newItem.mainImageUrl
        }
    }
}
