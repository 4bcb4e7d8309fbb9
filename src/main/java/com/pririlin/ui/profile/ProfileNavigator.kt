/*
 * Builds launchable actions for the profile screen. Toast actions come from the base factory.
 * Profile sections share one details activity and differ only by a type string and an editable
 * flag. Other screens are started by class name with their extras put in a bundle. An action does
 * nothing until launch is called with an activity.
 */
package com.pririlin.ui.profile

import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.pririlin.navigation.ActivityAction
import com.pririlin.utils.ToastActionFactory

/**
 * Actions of the profile screen; each only captures its arguments until launched. Screens are
 * named by class name, as the code's extra keys name them.
 */
class ProfileNavigator : ToastActionFactory() {

    fun errorAction(@StringRes stringIdRes: Int): ActivityAction = createToastAction(stringIdRes)

    /**
     * Each section differs from the others only in this type string, which is passed as an extra.
     */
    fun openGroups(userId: Long, editable: Boolean): ActivityAction = ProfileDetailsAction(userId, "groups", editable)

    fun openInquiries(userId: Long, editable: Boolean): ActivityAction = ProfileDetailsAction(userId, "inquiries", editable)

    fun openPublications(userId: Long, editable: Boolean): ActivityAction = ProfileDetailsAction(userId, "publications", editable)

    fun openTags(userId: Long, editable: Boolean): ActivityAction = ProfileDetailsAction(userId, "tags", editable)

    /**
     * The edit section is always opened as editable.
     */
    fun openProfileEdit(userId: Long): ActivityAction = ProfileDetailsAction(userId, "edit", true)

    fun openPurchase(): ActivityAction = StartAction("com.pririlin.ui.billing.PurchaseActivity")

    fun openConversation(userId: Long): ActivityAction =
        StartAction("com.pririlin.ui.conversation.ConversationActivity", "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to userId)

    /**
     * Starts the app again from its launcher activity in a new task.
     */
    fun restartAction(): ActivityAction = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // With no launch intent nothing is started, but the current activity still finishes.
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                // Clearing the task together with starting a new one drops every activity of the
                // old stack.
                activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            activity.finish()
        }
    }

    private class ProfileDetailsAction(userId: Long, type: String, editable: Boolean) : StartAction(
        "com.pririlin.ui.profile.details.ProfileDetailsActivity",
        "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_USER_ID" to userId,
        "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_PROFILE_DETAILS_TYPE" to type,
        "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_EDITABLE" to editable
    )

    private open class StartAction(private val className: String, private vararg val extras: Pair<String, Any>) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // bundleOf keeps each value's type, so the Long id, String type and Boolean flag
            // arrive as those types.
            activity.startActivity(Intent().setClassName(activity, className).putExtras(bundleOf(*extras)))
        }
    }
}
