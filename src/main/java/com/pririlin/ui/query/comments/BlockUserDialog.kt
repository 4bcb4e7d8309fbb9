/*
 * Defers a block-user confirmation as an ActivityAction. launch builds an alert with userName
 * inserted into the message template, runs confirmAction only on the positive button, and just
 * dismisses on cancel.
 */
package com.pririlin.ui.query.comments

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.navigation.ActivityAction

class BlockUserDialog(
    private val userName: String,
    private val confirmAction: () -> Unit) : ActivityAction {

    override fun launch(activity: FragmentActivity) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.notifications_block_user_alert_message_template, userName))
            .setPositiveButton(activity.getString(R.string.yes)) { _, _ -> confirmAction() }
            .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

}
