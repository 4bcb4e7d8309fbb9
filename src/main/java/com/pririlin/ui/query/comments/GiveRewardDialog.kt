/*
 * Asks the user to confirm giving a reward to a named user when launched as an ActivityAction. The
 * name is formatted into the message, the Give away button runs the caller's callback, and Cancel
 * only dismisses. The dialog performs no request itself; the work is in the callback supplied by
 * the view model.
 */
package com.pririlin.ui.query.comments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.navigation.ActivityAction

class GiveRewardDialog(private val userName: String, private val confirmAction: () -> Unit) : ActivityAction {
    override fun launch(activity: FragmentActivity) {

                AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.notifications_give_reward_alert_message_template, userName))
                        .setPositiveButton(activity.getString(R.string.give_away)) { _, _ ->
                            confirmAction()
                        }
                        .setNegativeButton(activity.getString(R.string.cancel), CancelGiveRewardListener)
                        .show()
    }

    object CancelGiveRewardListener : DialogInterface.OnClickListener {
        /**
         * Holds no state, so one shared instance serves every dialog.
         */
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
