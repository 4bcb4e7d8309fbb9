/*
 * Fills a user feed row with avatar, name, city, about text, age and up to three tag chips. Clicks
 * on the avatar or the content area go to the callback with the entry id.
 */
package com.pririlin.ui.usersfeed

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pririlin.R
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.glide.GlideLoader
import com.pririlin.utils.DateUtils
import kotlinx.android.synthetic.main.item_feed_users.view.*

class UserFeedViewHolder(
    itemView: View,
    private val onItemClick: (Long) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(userFeed: UserFeed) {
        // With no id, no listeners are set, so a reused row keeps whatever listeners it had
        // before.
        userFeed.id?.let { id ->
            itemView.ivUserFeedAvatar.setOnClickListener { onItemClick.invoke(id) }
            itemView.clContentContainer.setOnClickListener { onItemClick.invoke(id) }
        }

        // The subtitle is loaded as the avatar image and cropped to a circle, with the placeholder
        // shown while loading and on failure.
        GlideLoader
                .with(itemView.ivUserFeedAvatar)
                .load(userFeed.subtitle)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .into(itemView.ivUserFeedAvatar)

        itemView.tvUserFeedName.text = userFeed.title
        itemView.tvUserFeedCity.text = userFeed.location?.name
        itemView.tvUserFeedAbout.text = userFeed.aboutMe

        val age = userFeed.age
        // A null or blank age shows the not-set text; otherwise the computed number picks the
        // plural form and is filled into it.
        if (age.isNullOrBlank()) {
            itemView.tvUserFeedAge.setText(R.string.profile_data_not_set)
        } else {
            val userAge = DateUtils.calculateAge(age)
            itemView.tvUserFeedAge.text = itemView.context.resources.getQuantityString(R.plurals.user_feed_age, userAge, userAge)
        }

        itemView.cgUserFeedTags.apply {
            // Clearing first keeps chips from a previously bound entry out of a reused row; the
            // group is hidden when none of the three names exists.
            removeAllViews()

            userFeed.occupation?.name?.let { addTagChip(this, it) }
            userFeed.interest?.name?.let { addTagChip(this, it) }
            userFeed.skill?.name?.let { addTagChip(this, it) }

            visibility = if (childCount > 0) View.VISIBLE else View.GONE
        }
    }


    private fun addTagChip(parent: ChipGroup, tagName: String) {
        val chip = LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false) as? Chip
        chip ?: return

        chip.isClickable = false
        chip.isCheckable = false
        chip.text = tagName
        parent.addView(chip)
    }
}
