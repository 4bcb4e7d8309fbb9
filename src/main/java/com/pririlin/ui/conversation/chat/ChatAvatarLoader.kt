/*
 * Loads chat avatars with Glide for the chat list library, center-cropping them and rounding their
 * corners by a given pixel radius. A url equal to EMPTY_CHAT_USER_AVATAR loads the placeholder
 * drawable instead of a remote image. The same placeholder is shown while any load is in progress.
 */
package com.pririlin.ui.conversation.chat

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pririlin.glide.GlideApp
import com.stfalcon.chatkit.commons.ImageLoader

class ChatAvatarLoader(
    private val placeholderRes: Int,
    private val cornerRadius: Int
) : ImageLoader {

    companion object {

        const val EMPTY_CHAT_USER_AVATAR = "ChatImageLoader.EMPTY_CHAT_USER_AVATAR"
    }

    override fun loadImage(imageView: ImageView, url: String?, payload: Any?) {
        val options = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(cornerRadius))

        GlideApp.with(imageView)
            .load(if (url == EMPTY_CHAT_USER_AVATAR) placeholderRes else url)
            .apply(options)
            .placeholder(placeholderRes)
            .into(imageView)
    }
}
