package com.pririlin.ui.query.comments

import com.pririlin.R
import com.pririlin.subscription.CommentEventType

/**
 * Maps a comment's CommentEventType to its drawable. The when has no else branch, so it covers
 * every value of the enum.
 */
class OwnershipIcon(ownershipType: CommentEventType) {

    val iconRes: Int = when (ownershipType) {
        CommentEventType.OWN -> R.drawable.ic_delete_black_24dp
        CommentEventType.PUBLICATION -> R.drawable.ic_edit_horizontal_24dp
        CommentEventType.FOREIGN -> R.drawable.ic_inbox
    }

}
