/*
 * Supplies the three pages of the profile pager, each built for the given user id. The gallery
 * page also receives whether the profile belongs to the current user. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.pririlin.ui.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.pririlin.ui.profile.details.ProfileCellsFragment
import com.pririlin.ui.profile.details.WebLinksFragment
import com.pririlin.ui.profile.details.gallery.GalleryFragment

/**
 * [FragmentPagerAdapter] implementation with Fragments those
 * show specific data to current profile.
 */
class ProfilePagerAdapter(
    fm: FragmentManager,
    private val userId: Long,
    private val isCurrentUser: Boolean
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
    }

    override fun getItem(position: Int): Fragment {
        // The order of positions is relied on by the fragment's tab titles and icons: 0 details
        // cells, 1 gallery, 2 web links.
        when (position) {
            0 -> return ProfileCellsFragment.newInstance(userId)
            1 -> return GalleryFragment.newInstance(userId, isCurrentUser)
            2 -> return WebLinksFragment.newInstance(userId)
            else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
        }
    }

    /**
     * Must equal the number of handled positions in getItem, or paging past the last case throws.
     */
    override fun getCount(): Int = 3
}
