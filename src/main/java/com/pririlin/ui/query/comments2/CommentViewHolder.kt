/*
 * Fills one row of the comments list from a Comment and sends taps on its edit icon, avatar and
 * reply icon to the three callbacks the adapter passes in. The adapter calls bind each time the
 * holder is used or reused, so every call overwrites the text, image, icon, visibility, padding
 * and listeners. A nested row hides its reply icon and is indented by the difference between two
 * dimensions.
 */
package com.pririlin.ui.query.comments2

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding2.BindingAdapters
import com.pririlin.data.domain.model.Comment
import com.pririlin.ui.query.comments.OwnershipIcon

class CommentViewHolder(itemView: View,
                        private val onEditClick: (comment: Comment) -> Unit,
                        private val onAvatarClick: (comment: Comment) -> Unit,
                        private val onAnswerClick: (comment: Comment) -> Unit) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both branches set visibility and padding explicitly, because a recycled holder may still
     * carry the other state from the comment it showed before.
     */
    fun bind(comment: Comment, isNested: Boolean, iconIdProvider: OwnershipIcon) {
        itemView.findViewById<TextView>(R.id.tvUserName).text = comment.user.name
        itemView.findViewById<TextView>(R.id.tvComment).text = comment.text
        BindingAdapters.loadRoundedImage(itemView.findViewById(R.id.ivUserImage),
                itemView.context.resources.getDimension(R.dimen.space_default),
                comment.user.avatar)
        itemView.findViewById<ImageView>(R.id.ivEdit).setImageResource(iconIdProvider.iconRes)
        if (isNested) {
            itemView.findViewById<ImageView>(R.id.ivAnswerComment).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.root).setPadding(calculatePadding(itemView.context.resources), 0, 0, 0)
        } else {
            itemView.findViewById<ImageView>(R.id.ivAnswerComment).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.root).setPadding(0, 0, 0, 0)
        }
        // Listeners are replaced on each bind, so they capture the comment now shown and not one
        // from an earlier binding.
        itemView.findViewById<ImageView>(R.id.ivEdit).setOnClickListener { onEditClick.invoke(comment) }
        itemView.findViewById<ImageView>(R.id.ivUserImage).setOnClickListener { onAvatarClick.invoke(comment) }
        itemView.findViewById<ImageView>(R.id.ivAnswerComment).setOnClickListener { onAnswerClick.invoke(comment) }
    }

    /**
     * Start padding for replies is the guideline margin minus the default spacing, e.g. 64 px − 16
     * px = 48 px.
     */
    private fun calculatePadding(resources: Resources): Int {
        return resources.getDimensionPixelSize(R.dimen.comments_content_guideline_margin_start) -
                resources.getDimensionPixelSize(R.dimen.space_default)
    }
}
