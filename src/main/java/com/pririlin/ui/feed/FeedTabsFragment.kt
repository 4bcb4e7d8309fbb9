/*
 * Shows a feed screen of three tabs over a ViewPager whose pages come from TagsPagerAdapter, each
 * tab drawn with its own icon-and-title view. The tabs are built in onViewCreated. On each resume
 * the hosting MainActivity is asked to show its toolbar with a back arrow. The home button then
 * acts as back, and menu items added elsewhere are cleared.
 */
package com.pririlin.ui.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.ui.MainActivity
import kotlinx.android.synthetic.main.fragment_tags_tabs.*
import kotlinx.android.synthetic.main.view_feed_tab.view.*

class FeedTabsFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tags_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vpTags.adapter = TagsPagerAdapter(childFragmentManager)
        // setupWithViewPager rebuilds the tabs from the adapter's page count, so custom views must
        // be set after it; a fourth page would make getTabTitle or getTabIcon throw.
        tlTabs.setupWithViewPager(vpTags)
        for (i in 0 until tlTabs.tabCount)
            tlTabs.getTabAt(i)?.customView = createTabView(i)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.let {
            it.setToolbarContainerVisible(true)
            it.setToolbarNavigationIcon(R.drawable.ic_arrow_left)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops items added by the activity or other fragments, so this screen shows no
        // menu items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The arrow set in onResume sends this id, so it runs the same back handling as
                // the device button.
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getTabTitle(position: Int): CharSequence = when (position) {
        0 -> getString(com.pririlin.R.string.tab_subscription)
        1 -> getString(com.pririlin.R.string.tab_popular)
        2 -> getString(com.pririlin.R.string.tab_new)
        else -> throw IllegalArgumentException("Supported only three fragments, it dries to add ${position + 1}")
    }

    private fun getTabIcon(position: Int): Int = when (position) {
        0 -> com.pririlin.R.drawable.selector_ic_subscription
        1 -> com.pririlin.R.drawable.selector_ic_popular
        2 -> com.pririlin.R.drawable.selector_ic_tab_new
        else -> throw IllegalArgumentException("Supported only three fragments, it dries to add ${position + 1}")
    }

    private fun createTabView(position: Int): View {
        // Passing tlTabs with attachToRoot false gives the view the tab layout's layout params
        // without adding it to tlTabs here.
        val layout = LayoutInflater.from(tlTabs.context)
            .inflate(R.layout.view_feed_tab, tlTabs, false)
        layout.ivTabIcon.setImageResource(getTabIcon(position))

        val title = layout.findViewById<AppCompatTextView>(R.id.tvTabTitle)
        title.text = getTabTitle(position)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
