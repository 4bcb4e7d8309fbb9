/*
 * Builds the ActivityAction objects that the proposal view model posts and the activity runs:
 * opening the conversation with the other participant, or a low-balance dialog that can lead to
 * purchase. Toast actions come from ToastActionFactory.
 */
package com.pririlin.ui.inquiryproposal

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.billing.PurchaseActivity
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.ToastActionFactory

class ProposalNavigator: ToastActionFactory() {

    /**
     * Both ids go as extras under ConversationActivity's key names; currentUserId may be null.
     */
    fun conversationAction(receiverId: Long, currentUserId: Long?) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            ActivityUtils.launch(activity, ConversationActivity::class.java,
                "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to receiverId,
                "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to currentUserId)
            // Finishing removes the proposal screen, so back does not return to it.
            activity.finish()
        }
    }

    fun lowBalanceAction() = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // Cancel only dismisses and leaves the proposal screen open; replenish opens purchase
            // and closes it.
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.low_balance_send_message))
                .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton(R.string.btn_replenish, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    ActivityUtils.launch(activity, PurchaseActivity::class.java)
                    activity.finish()
                })
                .show()
        }
    }
}
