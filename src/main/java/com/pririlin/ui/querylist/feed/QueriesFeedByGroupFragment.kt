/*
 * Hosts the queries feed for one Group passed as a fragment argument. newInstance stores the group
 * under ARGS_GROUP, and groupArgs reads it lazily in onViewCreated. A QueriesFeedFragment for that
 * group is embedded as a child, and the options menu is reduced to back navigation.
 */
package com.pririlin.ui.querylist.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.Group
import com.pririlin.utils.withArguments

class QueriesFeedByGroupFragment : BaseFragment() {

    /**
     * Null when the fragment was created without a Group argument; then no feed is shown.
     */
    private val groupArgs: Group? by lazy {
        arguments?.getParcelable(ARGS_GROUP) as? Group
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_queries_feed_by_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so a recreated view gets a new child feed that replaces
        // whatever was restored in flFeedContainer.
        groupArgs?.let { group ->
            childFragmentManager.beginTransaction()
                    .replace(R.id.flFeedContainer, QueriesFeedFragment.newInstance(group))
                    .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items added by the activity or other fragments, so while this screen is shown
        // only the home button is handled.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Makes the toolbar's up arrow act like the system back button.
            activity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        private const val ARGS_GROUP = "QueriesFeedByGroupFragment.ARGS_GROUP"

        fun newInstance(group: Group) = QueriesFeedByGroupFragment().withArguments(ARGS_GROUP to group)
    }
}
