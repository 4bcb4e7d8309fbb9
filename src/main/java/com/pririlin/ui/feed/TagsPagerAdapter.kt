/*
 * Supplies three tag feed pages (0 subscriptions, 1 popular, 2 newest) and resumes only the
 * visible page; any other position throws.
 */
package com.pririlin.ui.feed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TagsPagerAdapter(manager: FragmentManager):
    FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> TagsFeedFragment.newSubscriptionFeed()
        1 -> TagsFeedFragment.newPopularFeed()
        2 -> TagsFeedFragment.newNewestFeed()
        else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
    }

    /**
     * Must match the positions handled in getItem.
     */
    override fun getCount() = 3

    companion object
}
