/*
 * Opens ConversationActivity for the stored receiver id, passing the id as a long extra under a
 * fully qualified key.
 */
package com.pririlin.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.pririlin.ui.conversation.ConversationActivity

class UserProfileAction(private val receiverId: Long) : ActivityAction {
    override fun launch(activity: FragmentActivity) {
        val intent = Intent(activity, ConversationActivity::class.java)
        intent.putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", receiverId)
        activity.startActivity(intent)
    }
}
