package com.pririlin.ui.querycreation.a

import com.pririlin.navigation.ActivityAction

/**
 * Contains the routing used on the choose category screen
 */
interface CategoryNavigation {

    /**
     * Router used on the choose category screen
     */
    fun categoryAction(): ActivityAction
}
