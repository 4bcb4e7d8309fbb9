/*
 * Tells ListAdapter how to diff comments: the same id means the same row, and full equality means
 * the content is unchanged.
 */
package com.pririlin.ui.query.comments2

import androidx.recyclerview.widget.DiffUtil
import com.pririlin.data.domain.model.Comment

class DiffCallback : DiffUtil.ItemCallback<Comment>() {

    override fun areItemsTheSame(oldItem: Comment, newItem: Comment) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Comment, newItem: Comment) = oldItem == newItem

    /**
     * A non-null payload lets the default animator rebind the existing holder instead of
     * cross-fading it.
     */
    override fun getChangePayload(oldItem: Comment, newItem: Comment) = Unit
}
