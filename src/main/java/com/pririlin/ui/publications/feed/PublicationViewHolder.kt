/*
 * Fills one feed row from a PublicationUI and wires its taps to a PublicationActionListener. The
 * listener may be null, and then taps do nothing. bind sets texts, images, selected and enabled
 * states and click handlers on each call, since a recycled row keeps whatever an earlier item set.
 * showFullDetails reuses bind and then turns the same row into a detail view by removing the card
 * corners, hiding the comment counter and lifting the description line limit.
 */
package com.pririlin.ui.publications.feed

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pririlin.R
import com.pririlin.ToastUtils
import com.pririlin.data.model.AttachmentType
import com.pririlin.glide.GlideLoader
import com.pririlin.subscription.PublicationUI
import com.pririlin.utils.AppUtils
import kotlinx.android.synthetic.main.item_feed_publication.view.*

class PublicationViewHolder (
   itemView: View,
   private val showMoreTag: Boolean,
   private val listener: PublicationActionListener?
) : RecyclerView.ViewHolder(itemView) {

    fun bind(publicationUI: PublicationUI) = with(itemView) {
        val publication = publicationUI.nestedPublication

        tvPublicationCity.text = publication.locationName
        tvPublicationUsername.text = publication.user.name
        tvCreationDate.text = AppUtils.formatTimeAgo(context, publication.createdAt)

        tvPublicationTag.text = publication.tag.name
        tvPublicationDescription.text = publication.description

        // The more-posts label shows only when the holder was built with showMoreTag and the
        // publication also reports more posts with the same tag.
        tvMoreTagPublications.isVisible = showMoreTag && publication.morePostsWithSameTag

        val attachments = publication.attachments
        if (attachments.isNullOrEmpty()) {
            ivPublicationPreviewImage.isVisible = false
            ivVideoMarker.isVisible = false
        } else {
            ivPublicationPreviewImage.isVisible = true
            // Only the first attachment is shown. Any type other than IMAGE is treated as video:
            // the marker shows and the thumbnail loads with no placeholder or error image.
            if (attachments[0].mediaType == AttachmentType.IMAGE) {
                ivVideoMarker.isVisible = false
                GlideLoader.with(ivPublicationPreviewImage)
                    .load(attachments[0].mainImageUrl)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .into(ivPublicationPreviewImage)
            } else {
                ivVideoMarker.isVisible = true
                GlideLoader.with(ivPublicationPreviewImage)
                    .load(attachments[0].thumbVideoUrl)
                    .into(ivPublicationPreviewImage)
            }
        }

        tvPublicationLike.text = ToastUtils.formatCount(publication.likesCount)
        // Owners see their like as selected and disabled whatever isLiked says. Other users see
        // the real liked state and can tap only when isLikeAvailable is true.
        if (publicationUI.isOwner) {
            tvPublicationLike.isSelected = true
            tvPublicationLike.isEnabled = false
        } else {
            tvPublicationLike.isSelected = publication.isLiked
            tvPublicationLike.isEnabled = publicationUI.isLikeAvailable
        }

        // A null comment count shows as 0.
        tvCommentsCount.text = ToastUtils.formatCount(publication.commentsCount ?: 0)

        // The favorite icon is hidden for the owner. Its selected and enabled states are still
        // set, so the icon is correct when a recycled row shows another user's post.
        ivFavoritePublication.isVisible = !publicationUI.isOwner
        ivFavoritePublication.isSelected = publication.isFavorited
        ivFavoritePublication.isEnabled = publicationUI.isFavoriteAvailable

        GlideLoader.with(ivPublicationUserAvatar)
            .load(publication.user.avatar)
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder)
            .transform(CircleCrop())
            .into(ivPublicationUserAvatar)

        // Without showMoreTag the tag area's listener is cleared, because a recycled row may still
        // hold one from an earlier bind. A tag with a null id ignores the tap.
        if (showMoreTag) {
            viewTagClickArea.setOnClickListener {
                publication.tag.id?.let { id -> listener?.onTagClick(id) }
            }
        } else {
            viewTagClickArea.setOnClickListener(null)
        }
        ivPublicationUserAvatar.setOnClickListener { listener?.onUserClick(publication.user.id) }
        ivPublicationPreviewImage.setOnClickListener { listener?.onPreviewClick(publicationUI, it) }
        tvPublicationLike.setOnClickListener { listener?.onLikeClick(publicationUI) }
        tvCommentsCount.setOnClickListener { listener?.onCommentsClick(publicationUI) }
        ivFavoritePublication.setOnClickListener { listener?.onFavoriteClick(publicationUI) }
        ivPublicationMenu.setOnClickListener { listener?.onMenuClick(publicationUI) }

        // Taps on the container and on the description both open the same publication.
        clContentContainer.setOnClickListener {
            listener?.onPublicationClick(publicationUI)
        }
        tvPublicationDescription.setOnClickListener {
            listener?.onPublicationClick(publicationUI)
        }
    }

    fun showFullDetails(publicationUI: PublicationUI) = with(itemView) {
        // bind must run first so the changes below override it. bind attaches a click listener to
        // the container, which makes the view clickable again, so isClickable is cleared only
        // after it.
        bind(publicationUI)

        clContentContainer.background = null
        clContentContainer.isClickable = false

        with(cardItemPublicationRoot) {
            radius = 0f
        }

        with(tvCommentsCount) {
            isVisible = false
        }

        with(tvPublicationDescription) {
            // Int.MAX_VALUE removes any line cap the row layout sets on the description, so the
            // full text shows.
            maxLines = Int.MAX_VALUE
        }
    }
}
