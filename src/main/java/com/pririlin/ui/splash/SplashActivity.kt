/*
 * Observes a version result and a splash result from the interactor. A newer version shows a
 * toast, and the splash result decides the next screen. The activity also starts a Branch session
 * whose outcome goes back to the interactor.
 */
package com.pririlin.ui.splash

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.data.model.Resource
import com.pririlin.ui.MainActivity
import com.pririlin.ui.auth.AuthActivity
import com.pririlin.utils.ActivityUtils
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * The launcher: runs the splash work (SplashInteractor2) and opens MainActivity when a user is
 * signed in, the auth screen otherwise.
 */
class SplashActivity : AppCompatActivity(), Branch.BranchReferralInitListener {

    private val interactor: SplashInteractor2 by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactor.getVersionResult().observe(this, Observer { newer ->
            if (newer) Toast.makeText(this, R.string.splash_new_version, Toast.LENGTH_LONG).show()
        })
        // Any result other than Resource.Success leads to AuthActivity; finish removes the splash
        // from the back stack.
        interactor.getSplashResult().observe(this, Observer { result ->
            val next = if (result is Resource.Success<*>) MainActivity::class.java else AuthActivity::class.java
            ActivityUtils.launch(this, next)
            finish()
        })
        // Passes this activity as the listener, so onInitFinished receives the session's outcome.
        Branch.getAutoInstance(this).initSession(this, intent.data, this)
    }

    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        if (error == null && referringParams != null) {
            interactor.processDeepLink(referringParams.toString())
        } else {
            // When Branch reports no error but gives no parameters, a BranchError with the message
            // "no link" is passed along with the intent data.
            interactor.onDeepLinkError(intent.data, error ?: BranchError("no link", -1))
        }
    }
}
