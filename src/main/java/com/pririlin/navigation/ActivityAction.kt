/*
 * Something that, given a FragmentActivity, starts a screen from it.
 */
package com.pririlin.navigation

import androidx.fragment.app.FragmentActivity

interface ActivityAction {
    fun launch(activity: FragmentActivity)
}
