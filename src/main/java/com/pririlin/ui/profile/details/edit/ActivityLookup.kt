/*
 * Supplies the fragment's host activity as a ViewModelStoreOwner, throwing IllegalStateException
 * when the fragment has no activity.
 */
package com.pririlin.ui.profile.details.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityLookup(private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return fragment.activity
            ?: throw IllegalStateException("Parent activity should not be null")
    }
}
