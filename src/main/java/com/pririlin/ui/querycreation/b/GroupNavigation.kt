package com.pririlin.ui.querycreation.b

import com.pririlin.navigation.ActivityAction

/**
 * Contains the routing used on the choose group screen
 */
interface GroupNavigation {

    /**
     * Router used on the choose group screen
     */
    fun groupAction(): ActivityAction
}
