/*
 * Binds one tag row in a RecyclerView. It shows the formatted tag name, loads the group's icon
 * with Glide, and passes the bound Tag to the given ClickHandler when the row is tapped.
 */
package com.pririlin.ui.inquirycreation.tags

import android.graphics.drawable.PictureDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.domain.model.Tag
import com.pririlin.glide.GlideApp
import com.pririlin.glide.ImageOptions
import com.pririlin.subscription.Group
import com.pririlin.ui.querycreation.ClickHandler

class TagViewHolder(
    itemView: View,
    private val clickHandle: ClickHandler<Tag>
) : RecyclerView.ViewHolder(itemView) {

    fun bind(tag: Tag, group: Group) {
        // INVISIBLE hides the subscribe check but keeps its space in the row layout.
        itemView.findViewById<AppCompatCheckedTextView>(Id.ivTagSubscribe)!!.visibility = View.INVISIBLE

        // The name is inserted into the tag_name_format string rather than shown raw.
        itemView.findViewById<AppCompatTextView>(Id.tvTagName)!!.text =
            itemView.context.getString(R.string.tag_name_format, tag.name)

        // Icons are decoded as PictureDrawable, so group.groupIconUrl must point to an image format
        // that decodes to a picture.
        with(itemView.findViewById<AppCompatImageView>(Id.ivTagGroup)!!) {
            GlideApp.with(this)
                .`as`(PictureDrawable::class.java)
                .load(group.groupIconUrl)
                .apply(ImageOptions())
                .into(this)
        }

        itemView.setOnClickListener {
            // The listener is replaced on every bind, so a recycled view reports the tag it
            // currently shows.
            clickHandle.onResult(tag)
        }
    }
}
