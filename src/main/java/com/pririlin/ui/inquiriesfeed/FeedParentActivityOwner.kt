/*
 * Supplies the hosting activity as the view model store owner when the feed view model is
 * resolved, and fails if it is detached.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class FeedParentActivityOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner =
            fragment.activity ?: throw IllegalStateException("Parent activity should not be null")
}
