/*
 * Shows a single fixed empty-state row whose text, download-button visibility and click action all
 * come from the constructor, so every bind gives the row the same values.
 */
package com.pririlin.ui.profile.details.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

class EmptyStateAdapter(
    private val description: String,
    private val visible: Boolean,
    private val onDownloadClicked: () -> Unit
) : RecyclerView.Adapter<EmptyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_empty_user_photos, parent, false)
        return EmptyViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {
        holder.bind(description, visible, onDownloadClicked)
    }

    /**
     * Always one row, independent of any data, so the empty state shows whenever this adapter is
     * attached.
     */
    override fun getItemCount(): Int = 1
}
