/*
 * Callbacks a feed row raises on taps. Most pass the whole PublicationUI, user and tag taps pass
 * only an id, and preview taps also pass the tapped view.
 */
package com.pririlin.ui.publications.feed

import android.view.View
import com.pririlin.subscription.PublicationUI

interface PublicationActionListener {
    fun onPublicationClick(publicationUI: PublicationUI)

    fun onPreviewClick(publicationUI: PublicationUI, view: View)

    fun onUserClick(userId: Long)

    fun onMenuClick(publicationUI: PublicationUI)

    fun onTagClick(tagId: Long)

    fun onLikeClick(publicationUI: PublicationUI)

    fun onCommentsClick(publicationUI: PublicationUI)

    fun onFavoriteClick(publicationUI: PublicationUI)
}
