/*
 * Binds one inquiry to a feed row: name, city, tag, description, expiry badge, owner-only menu,
 * propose button, first group and avatar, with every click forwarded to the optional listener. The
 * holder implements InquiryListener itself, and its onInquirySelected acts as the bind call that
 * fills the views; taps on the description and content container pass the same inquiry on to
 * listener.onInquirySelected. Visibility flags and click listeners are reassigned on each bind so
 * a recycled row does not keep the previous inquiry's state. With a null listener, taps do
 * nothing.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.glide.GlideLoader
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.utils.DateUtils
import kotlinx.android.synthetic.main.item_feed_inquiry.view.*
import java.util.concurrent.TimeUnit

class InquiryViewHolder(v: View, private val listener: InquiriesFeedListener?)
    : RecyclerView.ViewHolder(v), InquiryListener {

    override fun onInquirySelected(inquiry: Inquiry) {
        itemView.tvInquiryFeedCity.text = inquiry.locationName
        itemView.tvInquiryFeedName.text = inquiry.user.name

        itemView.tvInquiryFeedTagName.isVisible = !inquiry.tag.name.isNullOrBlank()
        // The text is formatted even when the tag is hidden, so a null name still reaches the
        // format string; only visibility depends on blankness.
        itemView.tvInquiryFeedTagName.text = itemView.context.getString(R.string.tag_name_format, inquiry.tag.name)

        itemView.tvInquiryFeedDescr.text = inquiry.description
        itemView.tvInquiryFeedDescr.isVisible = !inquiry.description.isNullOrBlank()
        itemView.tvInquiryFeedDescr.setOnClickListener { listener?.onInquirySelected(inquiry) }

        // Measured between createdAt and validTillDate rather than from the current time, then
        // reduced by one minute; a difference of 180 minutes gives 179, which falls into the
        // under-3-hours branch.
        val expiredIn = DateUtils.getDateDifference(inquiry.createdAt, inquiry.validTillDate, TimeUnit.MINUTES) - 1

        // Expiry badge: under 3 hours, under 12 hours, otherwise the end date
        val (expiredDate, colorStateList) = when {
            // Branches are checked in order: under 180 minutes gives the now text, under 720 the
            // today text, anything larger the formatted end date; a negative value also lands in
            // the first branch.
            expiredIn < TimeUnit.HOURS.toMinutes(3) -> Pair(
                itemView.context.getString(R.string.now_text),
                AppCompatResources.getColorStateList(itemView.context, R.color.queries_atomic_tangerine)
            )
            expiredIn < TimeUnit.HOURS.toMinutes(12) -> Pair(
                itemView.context.getString(R.string.today_text),
                AppCompatResources.getColorStateList(itemView.context, R.color.queries_canary)
            )
            else -> Pair(
                itemView.context.getString(
                    R.string.till_date_template,
                    DateUtils.formatDayMonth(inquiry.validTillDate)
                ),
                AppCompatResources.getColorStateList(itemView.context, R.color.queries_aquamarine)
            )
        }

        itemView.tvInquiryFeedExpiredDate.text = expiredDate
        ViewCompat.setBackgroundTintList(itemView.tvInquiryFeedExpiredDate, colorStateList)

        itemView.ivInquiryFeedAvatar.setOnClickListener { listener?.onProfileClick(inquiry.user.id, inquiry.isOwner) }

        itemView.ivInquiryFeedMenu.isVisible = inquiry.isOwner
        itemView.ivInquiryFeedMenu.setOnClickListener { listener?.onInquiryOptionsRequested(inquiry) }

        // Shown only to non-owners who have not yet proposed; the divider becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        val showPropose = !inquiry.isOwner && !inquiry.isProposed
        itemView.viewDivider.isInvisible = !showPropose
        itemView.tvInquiryFeedProposeContainer.isVisible = showPropose
        if (showPropose) {
            itemView.tvInquiryFeedProposeContainer
                .setOnClickListener { listener?.onPostInquiry(inquiry.id) }
        } else {
            // Clearing the listener stops a recycled row from posting the previous inquiry's id.
            itemView.tvInquiryFeedProposeContainer.setOnClickListener(null)
        }

        itemView.tvInquiryFeedTagName.setOnClickListener {
            // A tag without an id makes the tap a no-op even when the label is visible.
            inquiry.tag.id?.let { listener?.onTagClick(it) }
        }

        // Only the first group is shown; an empty list hides both group views.
        val group = inquiry.groups.firstOrNull()
        if (group == null) {
            itemView.ivGroupIcon.isVisible = false
            itemView.tvGroupName.isVisible = false
        } else {
            itemView.ivGroupIcon.isVisible = !group.iconUrlSvg.isNullOrBlank()
            itemView.tvGroupName.isVisible = !group.name.isNullOrBlank()
            itemView.tvGroupName.text = group.name
            // The load runs for any non-null URL, including a blank one, even though the icon view
            // is hidden in that case.
            group.iconUrlSvg?.let {
                GlideLoader.with(itemView.ivGroupIcon)
                    .load(it)
                    .placeholder(R.drawable.bg_circle_blue_grey_24dp)
                    .error(R.drawable.bg_circle_blue_grey_24dp)
                    .into(itemView.ivGroupIcon)
            }
        }

        GlideLoader.with(itemView.ivInquiryFeedAvatar)
            .load(inquiry.user.avatar)
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder)
            .into(itemView.ivInquiryFeedAvatar)

        // A tap anywhere on the card reports the same selection as a tap on the description.
        itemView.clContentContainer.setOnClickListener { listener?.onInquirySelected(inquiry) }
    }

}
