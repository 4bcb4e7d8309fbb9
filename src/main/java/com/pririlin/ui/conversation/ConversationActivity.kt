/*
 * Hosts either the conversation list or one chat in a single fragment container, chosen from the
 * launching intent. The receiver and current user ids come from intent extras, read lazily on
 * first use and set to -1 when absent. A push-message action shows the list with a chat stacked on
 * top, so back leads to the list. Any other launch shows a chat when a receiver id is present, and
 * the list otherwise. Fragments are added only on first creation, because the fragment manager
 * restores them itself after recreation.
 */
package com.pririlin.ui.conversation

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseActivity
import com.pririlin.ui.conversation.chat.ChatFragment
import com.pririlin.ui.conversation.chat.ChatFragment.Companion.ARGS_CURRENT_USER_ID
import com.pririlin.ui.conversation.chat.ChatFragment.Companion.ARGS_USER_ID
import com.pririlin.ui.conversation.list.ConversationsFragment

class ConversationActivity : BaseActivity() {

    companion object {

        private const val EXTRA_KEY_RECEIVER_ID: String =
            "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID"
        private const val EXTRA_KEY_CURRENT_USER_ID: String =
            "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID"

        /**
         * Intent action that sends a launch through openPushConversation instead of the plain
         * receiver check.
         */
        const val PUSH_MESSAGE_ACTION = "com.pririlin.pushes.IPushPendingIntentCreator.PUSH_MESSAGE"
    }

    private val receiverId: Long by lazy {
        intent.getLongExtra(EXTRA_KEY_RECEIVER_ID, -1L)
    }

    private val currentUserId: Long by lazy {
        intent.getLongExtra(EXTRA_KEY_CURRENT_USER_ID, -1L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)

        setSupportActionBar(findViewById<Toolbar>(Id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The push action is checked first; like every other launch it builds fragments only on
        // first creation.
        when {
            savedInstanceState == null && intent.action == PUSH_MESSAGE_ACTION -> {
                openPushConversation()
            }
            savedInstanceState == null -> {
                // -1 is the default for a missing extra, so with no receiver the list is shown. A
                // receiver of 42 opens a chat whose arguments carry 42 and the current user id.
                val fragment: Fragment = if (receiverId == -1L) {
                    ConversationsFragment()
                } else {
                    ChatFragment().also { fragment ->
                        fragment.arguments = Bundle().apply {
                            putLong(ARGS_USER_ID, receiverId)
                            putLong(ARGS_CURRENT_USER_ID, currentUserId)
                        }
                    }
                }

                supportFragmentManager.beginTransaction().add(R.id.flFragmentContainer, fragment).commit()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow behaves like back; returning true reports the navigation as
        // handled.
        onBackPressed()

        return true
    }

    private fun openPushConversation() {
        val intentReceiverId = intent.getLongExtra(EXTRA_KEY_RECEIVER_ID, -1L)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.flFragmentContainer, ConversationsFragment())
            .commit()
        // The chat replaces the list in a second transaction that goes on the back stack, so back
        // pops to the list instead of finishing the activity.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.flFragmentContainer, ChatFragment().also { fragment ->
                    fragment.arguments = Bundle().apply {
                        putLong(ARGS_USER_ID, intentReceiverId)
                        putLong(ARGS_CURRENT_USER_ID, currentUserId)
                    }
                },
            )
            .addToBackStack(null)
            .commit()
    }
}
