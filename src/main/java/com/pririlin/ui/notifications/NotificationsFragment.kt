/*
 * Shows notifications in a two-page ViewPager, answers first and likes second, with each page a
 * NotificationsListFragment built by the inner TabsAdapter for one notification type. newInstance
 * turns an incoming notification type into a tab key in the arguments. onAttach reads that key
 * back into initialTab, and onViewCreated applies it only on first creation. Two text views act as
 * tab headers: a click moves the pager, and the page-change listener keeps their selected states
 * in step with the current page. On resume it adjusts the MainActivity toolbar, and it hides the
 * filters menu item.
 */
package com.pririlin.ui.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.ui.MainActivity
import com.pririlin.ui.notifications3.NotificationsListFragment
import com.pririlin.utils.withArguments
import kotlinx.android.synthetic.main.fragment_notifications.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment : BaseFragment() {

        private val viewModel: NotificationsViewModel by viewModel()
        val tabsAdapter: TabsAdapter by lazy { TabsAdapter() }
        /**
         * Code only ever compares this with TAB_ANSWERS, so any other value opens the likes page.
         */
        private var initialTab : String = TAB_ANSWERS

        override fun onAttach(context: Context) {
                super.onAttach(context)
                arguments?.apply {
                        // Missing arguments or a missing key leave the answers tab as the default.
                        initialTab = getString(ARGS_INITIAL_TAB, TAB_ANSWERS)
                }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
                return inflater.inflate(R.layout.fragment_notifications, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

                // Without this, onPrepareOptionsMenu is not called for this fragment, so the
                // filters item would stay visible.
                setHasOptionsMenu(true)

                // First access creates the lazy adapter here. It uses childFragmentManager, so the
                // pages are nested inside this fragment.
                viewPager.adapter = tabsAdapter
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {}
                        override fun onPageScrolled(position: Int, positionOffset: Float,
                                                    positionOffsetPixels: Int) {}

                        // Only positions 0 and 1 exist, matching getCount, and each branch leaves
                        // exactly one header selected.
                        override fun onPageSelected(position: Int) {
                                when (position) {
                                        0 -> {
                                                tvTabAnswers.isSelected = true
                                                tvTabLikes.isSelected = false
                                        }
                                        1 -> {
                                                tvTabAnswers.isSelected = false
                                                tvTabLikes.isSelected = true
                                        }
                                }
                        }
                })

                tvTabAnswers.setOnClickListener {
                        viewPager.setCurrentItem(0, true)
                }
                tvTabLikes.setOnClickListener {
                        viewPager.setCurrentItem(1, true)
                }

                // After recreation this block is skipped. For answers, page 0 is already current,
                // so onPageSelected would not fire and the header is marked by hand. For likes,
                // setCurrentItem(1, false) jumps without animation, and the listener added above
                // selects the likes header, so the listener must be registered first.
                if(savedInstanceState==null) {
                        if(initialTab == TAB_ANSWERS) tvTabAnswers.isSelected = true
                        else viewPager.setCurrentItem(1, false)
                }
        }

        override fun onResume() {
                super.onResume()

                (activity as? MainActivity)?.also {
                        // The safe cast above skips these calls when the host is not a
                        // MainActivity.
                        it.setToolbarContainerVisible(true)
                        it.clearToolbarNavigationIcon()
                }
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
                // If the menu has no filters item, nothing changes.
                menu.findItem(R.id.action_filters)?.also { it.isVisible = false }
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }

        // Position 0 holds the answers tab, position 1 the likes tab
        inner class TabsAdapter : FragmentPagerAdapter(childFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                /**
                 * The count is fixed at two, and createTab and getTabTitle throw for any other
                 * position.
                 */
                override fun getCount(): Int {
                        return 2
                }

                /**
                 * Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the
                 * resumed state. The pager asks for a new fragment only when it has none for the
                 * position yet.
                 */
                override fun getItem(position: Int): Fragment {
                        return createTab(position)
                }

                override fun getPageTitle(position: Int): CharSequence? {
                        return getTabTitle(position)
                }

                fun createTab(position: Int): NotificationsListFragment {
                        return when (position) {
                                // Each page lists one notification type: comment on the answers
                                // page, like_reward on the likes page.
                                0 -> NotificationsListFragment.newInstance("comment")
                                1 -> NotificationsListFragment.newInstance("like_reward")
                                else -> throw IllegalArgumentException("Unsupported notification fragment type")
                        }
                }

                fun getTabTitle(position: Int): String {
                        return when (position) {
                                0 -> getString(R.string.notifications_tab_answers)
                                1 -> getString(R.string.notifications_tab_likes)
                                else -> throw IllegalArgumentException("Unsupported notification fragment type")
                        }
                }
        }

        companion object {
                private const val ARGS_INITIAL_TAB = "com.pririlin.ui.notifications.NotificationsFragment.ARGS_INITIAL_TAB"
                private const val TAB_ANSWERS = "com.pririlin.ui.notifications.NotificationsFragment.TAB_ANSWERS"
                private const val TAB_LIKES = "com.pririlin.ui.notifications.NotificationsFragment.TAB_LIKES"

                // Like and reward notification types open on the likes tab
                fun newInstance(tab: String?) = NotificationsFragment().apply {
                       // Null or any type not listed below falls back to answers. For example,
                       // newInstance("rewarded") yields TAB_LIKES, while newInstance(null) or
                       // newInstance("comment") yields TAB_ANSWERS.
                       var tabValue = TAB_ANSWERS

                       if(tab!=null){
                               when(tab) {
                                       "liked_profile" -> tabValue = TAB_LIKES
                                       "rewarded" -> tabValue = TAB_LIKES
                                       "inquiry_liked" -> tabValue = TAB_LIKES
                               }
                       }

                       // The value is stored under ARGS_INITIAL_TAB, the same key onAttach reads
                       // back.
                       withArguments(ARGS_INITIAL_TAB to tabValue)
                }
        }
}
