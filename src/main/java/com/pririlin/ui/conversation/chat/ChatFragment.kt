/*
 * Shows a chat with one user, whose id comes from the fragment arguments and keys the
 * ConversationMessageMapper view model. On attach it observes the conversation title, the current
 * user and push messages. The first user received builds the message adapter, and only after that
 * does the fragment subscribe to the mapper's message streams, so no message arrives before the
 * adapter exists. Each stream updates a listed message or inserts a new one, older pages are
 * appended at the end, and errors show a toast. Tapping an avatar opens the sender's profile.
 */
package com.pririlin.ui.conversation.chat

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseFragment
import com.pririlin.binding.ConversationInputBinding
import com.pririlin.conversation.ui.MessageUI
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.pushes.PushesHandler
import com.pririlin.ui.AppPreferences
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.utils.ActivityUtils
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment to chat with another user.
 */
class ChatFragment : BaseFragment() {

    companion object {

        const val ARGS_USER_ID = "ARGS_USER_ID"
        const val ARGS_CURRENT_USER_ID = "ARGS_CURRENT_USER_ID"
    }

    lateinit var binding: ConversationInputBinding

    private var messagesAdapter: MessagesListAdapter<MessageUI>? = null

    private val messageMapper: ConversationMessageMapper by viewModel {
        // The !! throws when ARGS_USER_ID is missing, so the fragment must be created with that
        // argument, as ConversationActivity does.
        parametersOf(arguments?.get(ARGS_USER_ID)!!)
    }

    private val appPreferences: AppPreferences by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        messageMapper.observeConversation(
            this,
            Observer {
                (activity as? AppCompatActivity)?.supportActionBar?.title = it.title
            }
        )
        // These observers use the fragment as their lifecycle owner, so values arrive only once it
        // is started. By then onCreateView has created the view that setupMessageAdapter looks up.
        appPreferences.observeUser(
            this,
            object : Observer<UserInfo> {
                override fun onChanged(user: UserInfo) {
                    // The adapter is set up only once, for the first user received.
                    appPreferences.userData.removeObserver(this)
                    setupMessageAdapter(user)
                    observeChatData()
                }
            }
        )
        // Each push delivered by PushesHandler is passed on to the mapper.
        PushesHandler.observePushes(this) {
            messageMapper.onPushMessage(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false)
        binding.viewModel = messageMapper
        binding.lifecycleOwner = this

        return binding.root
    }

    private fun setupMessageAdapter(
        userInfo: UserInfo
    ) {
        // The current user's id is used as the sender id, so the adapter treats messages from that
        // user as outgoing.
        messagesAdapter = MessagesListAdapter<MessageUI>(
            userInfo.id.toString(),
            ChatAvatarLoader(
                R.drawable.avatar_placeholder,
                resources.getDimensionPixelSize(R.dimen.space_x075)
            )
        ).apply {
            // Scrolling back to older history passes the requested page number to selectFilter;
            // the second argument is ignored.
            setLoadMoreListener { page, _ -> messageMapper.selectFilter(page) }
            setOnMessageClickListener {
                hideKeyboard()
            }
            setOnMessageViewClickListener(R.id.messageUserAvatar) { v: View?, message: MessageUI ->
                openUserProfile(message.getUser().getId())
            }
        }
        view!!.findViewById<MessagesList>(Id.mlMessages).apply {
            setHasFixedSize(true)
            setAdapter(messagesAdapter)
        }
    }

    private fun observeChatData() {
        messageMapper.observeOlderMessages(
            this,
            Observer {
                // Older pages are appended at the end, after the messages already listed.
                messagesAdapter?.addToEnd(it, true)
            }
        )
        messageMapper.observeNewMessages(
            this,
            Observer {
                for (message in it) {
                    // update returns true and replaces the message when one with the same id is
                    // already listed. Otherwise the message is inserted at the start as the newest
                    // and the list scrolls to it, so a message received twice appears only once.
                    val present = messagesAdapter?.update(message) ?: false
                    if (!present) {
                        messagesAdapter?.addToStart(message, true)
                    }
                }
            }
        )
        messageMapper.observeLoadedMessages(
            this,
            Observer {
                for (message in it) {
                    val present = messagesAdapter?.update(message) ?: false
                    if (!present) {
                        messagesAdapter?.addToStart(message, true)
                    }
                }
            }
        )
        messageMapper.observeMessages(
            this,
            Observer {
                for (message in it) {
                    val present = messagesAdapter?.update(message) ?: false
                    if (!present) {
                        messagesAdapter?.addToStart(message, true)
                    }
                }
            }
        )
        messageMapper.observeSentMessage(
            this,
            Observer {
                val present = messagesAdapter?.update(it) ?: false
                if (!present) {
                    messagesAdapter?.addToStart(it, true)
                }
            }
        )
        messageMapper.observeErrors(
            this,
            Observer {
                Toast.makeText(context, R.string.send_message_error, Toast.LENGTH_LONG).show()
            }
        )
    }

    /**
     * Launches the profile of the user with the specified [userId].
     */
    private fun openUserProfile(userId: String) {
        // Only digit strings reach toLong. A string too long for a Long, such as twenty nines,
        // throws NumberFormatException and shows the error toast instead of opening the profile.
        if (TextUtils.isDigitsOnly(userId)) {
            try {
                context?.let {
                    ActivityUtils.startActivity(
                        context = it,
                        activityClass = ExternalUserProfileActivity::class.java,
                        extras = *arrayOf("com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId.toLong())
                    )
                }
            } catch (ex: NumberFormatException) {
                Toast.makeText(context, R.string.show_message_user_error, Toast.LENGTH_LONG).show()
            }
        }
    }
}
