/*
 * Holds a comment id and user id, and when launched as an ActivityAction shows
 * CommentActionsDialog2 for them in the activity's support fragment manager.
 */
package com.pririlin.ui.query.comments

import androidx.fragment.app.FragmentActivity
import com.pririlin.navigation.ActivityAction

class CommentActionsDialog(private val commentId: Long, private val userId: Long) : ActivityAction {
    override fun launch(activity: FragmentActivity) {
        CommentActionsDialog2.newInstance(commentId, userId).show(activity.supportFragmentManager, DIALOG_TAG)
    }

    companion object {
        /**
         * A fixed tag lets the fragment manager find the shown dialog again, for example after
         * recreation.
         */
        private const val DIALOG_TAG = "com.pririlin.ui.query.comments.ShowCommentActions.DIALOG_TAG"
    }
}
