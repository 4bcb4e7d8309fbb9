/*
 * Asks the user to confirm removing a comment when launched as an ActivityAction. Pressing Delete
 * runs the stored callback, and Cancel only dismisses. The dialog knows nothing about which
 * comment is affected; the caller captures that in the callback.
 */
package com.pririlin.ui.query.comments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.navigation.ActivityAction

class DeleteCommentDialog(private val confirmAction: () -> Unit) : ActivityAction {
    override fun launch(activity: FragmentActivity) {
        AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.dialog_confirm_removing_comment_message))
                .setPositiveButton(activity.getString(R.string.delete)) { _, _ ->
                    confirmAction()
                }
                .setNegativeButton(activity.getString(R.string.cancel), CancelDeleteListener)
                .show()
    }

    object CancelDeleteListener : DialogInterface.OnClickListener {
        /**
         * A stateless singleton suffices because dismissing needs only the dialog passed in.
         */
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
