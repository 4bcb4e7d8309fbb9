/*
 * Hosts the users feed as a child fragment under a fixed tag. On a fresh start it removes every
 * other child fragment and adds the feed if it is absent. After a restore, savedInstanceState is
 * non-null and the restored children are left as they are.
 */
package com.pririlin.ui.usersfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pririlin.R
import com.pririlin.base.BaseFragment

class UsersFeedContainerFragment : BaseFragment() {

    companion object {
        private const val USERS_FEED_TAG = "com.pririlin.ui.usersfeed.UsersFeedContainerFragment.USERS_FEED_TAG"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_users_feed_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {

            // Remove every child fragment except the users feed
            with(childFragmentManager.fragments.asReversed()) {
                // Each removal is a separate commit that runs asynchronously, so the removed
                // fragments are not gone until those transactions execute.
                forEach { fragment ->
                    if (fragment.tag != USERS_FEED_TAG) {
                        childFragmentManager.beginTransaction().remove(fragment).commit()
                    }
                }
            }

            // Add the users feed fragment under its tag if it is not there yet
            if (childFragmentManager.findFragmentByTag(USERS_FEED_TAG) == null) {
                childFragmentManager.beginTransaction()
                        .add(R.id.flUsersFeedContainer, UsersFeedFragment.newInstance(), USERS_FEED_TAG)
                        .commit()
            }
        }
    }

    /**
     * Only calls through to the base class; nothing is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
