/*
 * Binds one gallery cell: a Glide-loaded image plus a selection overlay that can be toggled alone,
 * so selection changes need no image reload.
 */
package com.pririlin.ui.profile.details.gallery

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.bumptech.glide.Glide

class PhotoViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val imageView = rootView.findViewById<AppCompatImageView>(R.id.ivImage)!!
    private val selectionView = rootView.findViewById<AppCompatImageView>(R.id.ivSelection)!!

    fun bind(imageUrl: String?, selected: Boolean) {
        setSelected(selected)
        // A null URL, as for a placeholder row, or a blank one starts no load, so the image view
        // keeps whatever it last displayed.
        if (!imageUrl.isNullOrBlank()) {
            Glide.with(imageView)
                .load(imageUrl)
                .fitCenter()
                .into(imageView)
        }
    }

    fun setSelected(selected: Boolean) {
        selectionView.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
