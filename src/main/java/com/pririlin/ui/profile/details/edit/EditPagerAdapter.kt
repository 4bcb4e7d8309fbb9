/*
 * Supplies the two pages of the edit ViewPager, and both are built with the same user id. Only the
 * page on screen is resumed; the others stop at STARTED.
 */
package com.pririlin.ui.profile.details.edit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class EditPagerAdapter(
    manager: FragmentManager,
    private val userId: Long
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * page is normally built once.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> ProfileDetailsFragment.newInstance(userId)
        1 -> ProfileDetailsFragment2.newInstance(userId)
        else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
    }

    /**
     * Exactly two pages; getItem() throws for any other position.
     */
    override fun getCount(): Int = 2

}
