package com.pririlin.ui.profile.details.edit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.q

/**
 * Pages are built per position with the same user id; positions must stay in step with the tab
 * titles and icons in EditDetailsFactory.
 */
class EditPagerAdapter(
    manager: FragmentManager,
    private val userId: Long
) : q(manager, 1) {

    override fun a(position: Int): Fragment = when (position) {
        0 -> ProfileDetailsFragment.newInstance(userId)
        1 -> ProfileSocialFragment.newInstance(userId)
        else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
    }

    /**
     * Exactly two pages; a() throws for any other position.
     */
    override fun b(): Int = 2

}
