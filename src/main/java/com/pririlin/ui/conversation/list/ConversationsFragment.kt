/*
 * Screen listing the user's conversations. It waits for the current user from the view model
 * before subscribing to the paged list, then hands each PagedList to the adapter. Tapping a row
 * opens the chat with the other participant in the activity's fragment container and zeroes that
 * row's unread count locally. The adapter and observers are fields, so they outlive view
 * recreation, and they are registered against the fragment's lifecycle rather than its view's.
 */
package com.pririlin.ui.conversation.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.conversation.ui.ConversationWrapperUI
import com.pririlin.data.domain.model.Query
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.ui.conversation.chat.ChatFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConversationsFragment : Fragment() {

    private var currentUser: UserInfo? = null
    private val conversationsAdapter = ConversationsAdapter {
        openChatFromItem(it)
    }

    /**
     * Koin supplies the view model, resolved on first access.
     */
    private val viewModelDelegate by viewModel<ConversationDataSource>()
    private val conversationsObserver: Observer<PagedList<ConversationWrapperUI>> = Observer {
        conversationsAdapter.submitList(it)
    }
    /**
     * Runs on every user emission. LiveData ignores a repeat observe with the same observer and
     * owner, so the list is subscribed only once, and only after the adapter knows the user.
     */
    private val currentUserObserver = Observer<UserInfo> {
        conversationsAdapter.setCurrentUser(it)
        currentUser = it
        obtainViewModel().observeConversations(this, conversationsObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner, so it is added once per fragment
        // instance, not once per view.
        obtainViewModel().observeCurrentUser(this, currentUserObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_conversations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.rvConversations).apply {
            setHasFixedSize(true)
            adapter = conversationsAdapter
        }

        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.conversation_title)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openChatFromItem(item: ConversationWrapperUI) {
        activity?.also {
            val otherUser = findOtherUser(item.conversation)
            val userId = otherUser?.id
            val currentUserId = currentUser?.id
            // Navigation needs both ids. With no current user yet, or no other participant found,
            // the tap does nothing.
            if (userId != null && currentUserId != null) {
                val transaction = it.supportFragmentManager.beginTransaction()
                transaction.replace(
                        R.id.flFragmentContainer,
                        ChatFragment().apply {
                            arguments = Bundle().apply {
                                putLong("ARGS_USER_ID", userId)
                                putLong("ARGS_CURRENT_USER_ID", currentUserId)
                            }
                        })
                        .addToBackStack(null)
                        .commit()
                // Shows zero unread messages on the row at once (a count of 3 becomes 0), without
                // waiting for the data source to reload.
                val itemToUpdate = ConversationWrapperUI(item.conversation.copy(unreadMessagesCount = 0))
                conversationsAdapter.updateItem(itemToUpdate)
            }
        }
    }

    private fun findOtherUser(query: Query?): UserInfo? {
        return if (currentUser != null && query != null) {
            if (query.sender.id == currentUser?.id) query.receiver
            else query.sender
        } else {
            null
        }
    }

    private fun obtainViewModel(): ConversationDataSource {
        return viewModelDelegate
    }
}
