/*
 * Turns the query list's navigation callbacks into screen changes for the host fragment. Opening a
 * conversation or query details starts an activity from the fragment's activity, and both of those
 * callbacks do nothing while the fragment is not attached. The filter and city callbacks show
 * dialog fragments in the fragment's child fragment manager instead.
 */
package com.pririlin.ui.querylist

import android.content.Intent
import androidx.fragment.app.Fragment
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.conversation.ConversationChatViewModel
import com.pririlin.ui.query.QueryDetailsActivity
import com.pririlin.ui.query.QueryNavigator
import com.pririlin.ui.querylist.filterdialogs.ChooseCityFragment
import com.pririlin.ui.querylist.filterdialogs.NewsFeedFilterFragment
import com.pririlin.ui.querylist.adapter2.QueryListFilter
import com.pririlin.utils.ActivityUtils

class QueryListRouter(private val fragment: Fragment) : ConversationChatViewModel, QueryNavigator, QueryListFilter {

    override fun onConversationOpened(receiverId: Long, currentUserId: Long) {
        fragment.activity?.let {
            // Both ids travel as long extras under the conversation screen's fully qualified key
            // names.
            ActivityUtils.startActivity(it, ConversationActivity::class.java,
                    kotlin.Pair("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", receiverId),
                    kotlin.Pair("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID", currentUserId))
        }
    }

    override fun onReset() {
        NewsFeedFilterFragment()
                .show(fragment.childFragmentManager, NewsFeedFilterFragment.tag)
    }

    override fun onItemSelected(queryId: Long) {
        // The query id goes to the city dialog's factory, and the constant tag names that dialog
        // in the child manager.
        ChooseCityFragment.newInstance(queryId).show(fragment.childFragmentManager, TAG_SELECT_LOCATION)
    }

    override fun onQueryIdSelected(id: Long) {
        fragment.activity?.let {
            // The intent is started through the fragment rather than the activity, so the result
            // for request code 12 comes back to the fragment's onActivityResult.
            val intent = Intent(it, QueryDetailsActivity::class.java)
            intent.putExtra("QueryDetailsActivity.EXTRA_KEY_QUERY_ID", id)
            // Request code of the query details screen
            fragment.startActivityForResult(intent, 12)
        }
    }

    companion object {
        private const val TAG_SELECT_LOCATION = "QueriesRouter.TAG_SELECT_LOCATION"
    }
}
