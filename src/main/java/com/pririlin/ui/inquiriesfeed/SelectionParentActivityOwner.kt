/*
 * Returns the fragment's activity as the selection view model's store owner, and throws if it is
 * detached.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class SelectionParentActivityOwner(private val fragment: Fragment) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner =
            fragment.activity ?: throw IllegalStateException("Parent activity should not be null")
}
