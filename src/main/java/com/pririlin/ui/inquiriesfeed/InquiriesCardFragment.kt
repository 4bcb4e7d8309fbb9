/*
 * Binds one inquiry card: bind takes an inquiry and fills the header, tag, description, expiry
 * label, group row and either an avatar image or a video preview, then wires every tappable area
 * to the listener or viewModel from BaseCardFragment. Each tap handler reads the shared
 * animationIdle flag first, so taps do nothing while it is false. When a video preview is added as
 * a child VideoPlayerFragment, this card also acts as its controls-visibility listener and hides
 * the expiry label while controls are shown. bind needs the fragment's view to exist, since every
 * lookup goes through requireView.
 */
package com.pririlin.ui.inquiriesfeed

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.pririlin.R
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ui.video.VideoPlayerFragment
import com.pririlin.utils.DateUtils
import java.util.concurrent.TimeUnit

class InquiriesCardFragment(
    position: Long = -1
) : BaseCardFragment(position),
    VideoPlayerFragment.OnControlsVisibilityListener {

    /**
     * Returns early on a null inquiry or a detached fragment (no context), leaving the views as
     * they were; otherwise it sets both content and visibility, so a repeated bind overwrites the
     * previous state.
     */
    override fun bind(inquiry: Inquiry?) {
        if (inquiry == null) return

        val context = context

        context ?: return

        requireView().findViewById<TextView>(R.id.tvInquiryFeedCity)!!.text = inquiry.locationName

        requireView().findViewById<TextView>(R.id.tvInquiryFeedName)!!.text = inquiry.user.name
        requireView().findViewById<TextView>(R.id.tvInquiryFeedTagName)!!.visibility =
            if (inquiry.tag.name.isNullOrBlank()) View.GONE else View.VISIBLE
        // The text is set even when the tag is hidden, so a blank name only affects visibility.
        requireView().findViewById<TextView>(R.id.tvInquiryFeedTagName)!!.text =
            context.getString(R.string.tag_name_format, inquiry.tag.name)

        requireView().findViewById<TextView>(R.id.tvInquiryFeedDescr)!!.text = inquiry.description
        requireView().findViewById<TextView>(R.id.tvInquiryFeedDescr)!!.visibility =
            if (inquiry.description.isBlank()) View.GONE else View.VISIBLE

        // Remaining time picks the expiry label and its tint
        val minutes = DateUtils.getDateDifference(inquiry.createdAt, inquiry.validTillDate, TimeUnit.MINUTES) - 1

        // The span runs from creation to validity end, minus one minute. Example: valid 2 hours
        // after creation gives 119, under 180, so the "now" label in tangerine; 5 hours gives 299,
        // under 720, so "today"; 24 hours gives 1439, so the till-date label with the formatted
        // day and month.
        val expiredDateData: Pair<String, ColorStateList?> = when {
            minutes < TimeUnit.HOURS.toMinutes(3) -> Pair(context.getString(R.string.now_text), AppCompatResources.getColorStateList(context, R.color.queries_atomic_tangerine))
            minutes < TimeUnit.HOURS.toMinutes(12) -> Pair(context.getString(R.string.today_text), AppCompatResources.getColorStateList(context, R.color.queries_canary))
            else -> Pair(context.getString(R.string.till_date_template, DateUtils.formatDayMonth(inquiry.validTillDate)), AppCompatResources.getColorStateList(context, R.color.queries_aquamarine))
        }

        requireView().findViewById<TextView>(R.id.tvInquiryFeedExpiredDate)!!.text = expiredDateData.first
        ViewCompat.setBackgroundTintList(requireView().findViewById<TextView>(R.id.tvInquiryFeedExpiredDate)!!, expiredDateData.second)

        requireView().findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!.setOnClickListener {
            // Every tap handler checks animationIdle, so taps are ignored while clicks are
            // disabled.
            if (animationIdle.get())
                listener.onProfileClick(inquiry.user.id, inquiry.isOwner)
        }

        // The menu shows only on the user's own inquiries.
        requireView().findViewById<ImageView>(R.id.ivInquiryFeedMenu)!!.visibility =
            if (!inquiry.isOwner) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivInquiryFeedMenu)!!.setOnClickListener {
            if (animationIdle.get())
                listener.onInquiryOptionsRequested(inquiry)
        }

        // The propose footer shows only for inquiries that are neither proposed to nor owned by
        // the user.
        val showFooter = !inquiry.isOwner && !inquiry.isProposed

        // The divider turns INVISIBLE rather than GONE, so it still takes its space while the
        // footer container collapses.
        requireView().findViewById<View>(R.id.viewDivider)!!.visibility =
            if (showFooter) View.VISIBLE else View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.tvInquiryFeedProposeContainer)!!.visibility =
            if (showFooter) View.VISIBLE else View.GONE

        if (showFooter) {
            requireView().findViewById<LinearLayout>(R.id.tvInquiryFeedProposeContainer)!!.setOnClickListener {
                if (animationIdle.get())
                    listener.onPostInquiry(inquiry.id)
            }
        } else {
            // The listener is cleared so that one set by an earlier bind does not stay on a footer
            // that is now hidden.
            requireView().findViewById<LinearLayout>(R.id.tvInquiryFeedProposeContainer)!!.setOnClickListener(null)
        }

        requireView().findViewById<TextView>(R.id.tvInquiryFeedTagName)!!.setOnClickListener {
            if (animationIdle.get())
                // Nothing happens when the tag has no id.
                inquiry.tag.id?.let { tagId -> listener.onTagClick(tagId) }
        }

        // Only the first group is shown; with no groups both the group icon and the name are
        // hidden.
        val group = inquiry.groups.firstOrNull()

        if (group == null) {
            requireView().findViewById<ImageView>(R.id.ivGroupIcon)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvGroupName)!!.visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivGroupIcon)!!.visibility =
                if (group.iconUrlSvg.isNullOrBlank()) View.GONE else View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvGroupName)!!.visibility =
                if (group.name.isNullOrBlank()) View.GONE else View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvGroupName)!!.text = group.name

            // Glide runs only for a non-null URL; a blank URL still loads but the icon stays
            // hidden, and failures show the grey circle.
            group.iconUrlSvg
                ?.let { icon ->
                    Glide.with(requireView().findViewById<ImageView>(R.id.ivGroupIcon)!!)
                        .load(icon)
                        .placeholder(R.drawable.bg_circle_blue_grey_24dp)
                        .error(R.drawable.bg_circle_blue_grey_24dp)
                        .into(requireView().findViewById<ImageView>(R.id.ivGroupIcon)!!)
                }
        }

        // Only the first attachment's mainVideoUrl is used; an empty list or a null URL falls back
        // to the avatar.
        val preview = inquiry.attachments.takeIf { it.isNotEmpty() }?.get(0)?.mainVideoUrl

        if (preview == null) {
            // The avatar image is loaded only when there is no video preview.
            Glide.with(requireView().findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!)
                .load(inquiry.user.avatar)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(requireView().findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!)
        } else {
            // Any exception from the transaction, such as committing after the state is saved, is
            // swallowed so bind still wires the remaining handlers; replace puts a new player in
            // the container instead of stacking a second one.
            runCatching {
                childFragmentManager.beginTransaction()
                    .replace(R.id.flVideoContainer, VideoPlayerFragment(preview), VIDEO_PLAYER_TAG)
                    .commit()
            }
        }

        // The header background opens the profile like the avatar does, with the same id and owner
        // flag.
        requireView().findViewById<View>(R.id.viewHeaderBackground)!!.setOnClickListener {
            if (animationIdle.get())
                listener.onProfileClick(inquiry.user.id, inquiry.isOwner)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clContentContainer)!!.setOnClickListener {
            if (animationIdle.get())
                listener.onInquirySelected(inquiry)
        }

        // The next and previous areas do not use listener; they call viewModel with this card's
        // feed type.
        requireView().findViewById<View>(R.id.viewNextCard)!!.setOnClickListener {
            if (animationIdle.get())
                viewModel.selectInquiry(getFeedType(), false)
        }

        requireView().findViewById<View>(R.id.viewPreviousCard)!!.setOnClickListener {
            if (animationIdle.get())
                viewModel.updateSelection(getFeedType())
        }
    }

    /**
     * Called with the video controls' state; the expiry label is hidden while controls are visible
     * and shown again when they hide.
     */
    override fun onControlsVisibilityChanged(controlsVisible: Boolean) {
        requireView().findViewById<TextView>(R.id.tvInquiryFeedExpiredDate)!!.visibility =
            if (controlsVisible) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.fragment_inquiries_card

    companion object {
        /**
         * Tag given to the video player fragment in the child fragment manager.
         */
        private const val VIDEO_PLAYER_TAG = "com.pririlin.ui.inquiriesfeed.InquiriesCardFragment.VIDEO_PLAYER_TAG"
    }
}
