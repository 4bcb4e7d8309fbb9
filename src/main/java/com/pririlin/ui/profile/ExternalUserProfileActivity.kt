/*
 * Reads a user id from the launching intent and shows that user's profile by adding an
 * ExternalUserProfileFragment to the layout's container. The fragment is added only on first
 * creation, and Up navigation is routed to back handling.
 */
package com.pririlin.ui.profile

import android.os.Bundle
import com.pririlin.R
import com.pririlin.base.BaseActivity

/**
 * Activity that hosts an ExternalUserProfileFragment showing a user's profile.
 * */
class ExternalUserProfileActivity : BaseActivity() {

    companion object {
        const val EXTRA_KEY_USER_ID =
            "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_external_user_profile)

        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            // A missing extra yields -1, which is handed to the fragment unchanged.
            val userId: Long = intent.getLongExtra(EXTRA_KEY_USER_ID, -1)
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.flFragmentContainer,
                    ExternalUserProfileFragment.newInstance(userId)
                    , "EXTERNAL_USER_PROFILE_FRAGMENT"
                )
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks Up as handled once back handling has run.
        onBackPressed()
        return true
    }

}
