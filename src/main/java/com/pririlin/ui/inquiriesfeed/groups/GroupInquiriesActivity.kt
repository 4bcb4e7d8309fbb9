/*
 * Hosts the group inquiries list by adding a GroupInquiriesFragment built from the group id in the
 * launching intent, under a toolbar with an up arrow that acts like the back button.
 */
package com.pririlin.ui.inquiriesfeed.groups

import android.os.Bundle
import com.pririlin.R
import com.pririlin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_group_inquiries.*

class GroupInquiriesActivity : BaseActivity() {

    companion object {
        private const val TAG_INQUIRIES_LIST_FRAGMENT = "TAG_INQUIRIES_LIST_FRAGMENT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_inquiries)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding again would stack a duplicate. A missing extra passes -1.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.flFragmentContainer,
                            GroupInquiriesFragment.newInstance(
                                    intent.getLongExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.GroupInquiriesActivity", -1)
                            ),
                            TAG_INQUIRIES_LIST_FRAGMENT)
                    .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
