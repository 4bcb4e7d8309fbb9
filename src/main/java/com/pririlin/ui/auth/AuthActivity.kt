/*
 * Adds the auth selection fragment to the activity's content view once, when the activity is first
 * created.
 */
package com.pririlin.ui.auth

import android.os.Bundle
import com.pririlin.base.BaseActivity
import com.pririlin.ui.auth.authselection.AuthSelectionFragment

/**
 * Hosts the auth screen (AuthSelectionFragment), which the start opens when nobody is signed in.
 */
class AuthActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the fragment manager restores the fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, AuthSelectionFragment.newInstance())
                .commit()
        }
    }
}
