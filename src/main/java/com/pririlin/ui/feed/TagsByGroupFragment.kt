/*
 * Hosts one group's tag feed in a child container, hides the options menu and turns the toolbar
 * home action into a back press. The Group comes in as a Parcelable argument set by newInstance
 * and is read lazily the first time the view is created.
 */
package com.pririlin.ui.feed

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

class TagsByGroupFragment: BaseFragment() {

    /**
     * Null when arguments are missing or hold no Group; the view then stays without a feed.
     */
    private val groupArg by lazy {
        arguments?.getParcelable(ARGS_GROUP) as? Group
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, and that method then clears the menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tags_by_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupArg?.let {
            // Replace rather than add keeps a single feed in the container when the view is
            // created again.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.flFeedContainer, TagsFeedFragment.newGroupFeed(it))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Remove all menu items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning true marks the home press as handled, so the superclass handling is
            // skipped.
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARGS_GROUP = "TagsByGroupFragment.ARGS_GROUP"

        /**
         * The same key is read back by groupArg when the view is created.
         */
        fun newInstance(group: Group) = TagsByGroupFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_GROUP, group)
            }
        }
    }
}
