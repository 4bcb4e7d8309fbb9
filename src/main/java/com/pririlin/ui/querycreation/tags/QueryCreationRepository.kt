/*
 * Gives the action that opens the tag step; the caller launches it.
 */
package com.pririlin.ui.querycreation.tags

import com.pririlin.navigation.ActivityAction

/**
 * Navigation to the tag step of query creation; QueryCreationRouter implements it.
 */
interface QueryCreationRepository {

    fun tagAction(): ActivityAction
}
