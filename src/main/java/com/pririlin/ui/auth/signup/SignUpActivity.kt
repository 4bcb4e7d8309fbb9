/*
 * Hosts the sign-up flow in a single fragment container. On first creation it reads AuthData from
 * the intent extras. When no email is known yet, it starts with the email/password step. When an
 * email is known, it starts with the avatar step and pre-fills the shared form. Fragments can
 * register a back-press interceptor that gets the first say on every back press, including taps on
 * the header back button. A successful camera result with request code 17 is passed to the avatar
 * view model, and the header and back button can be toggled through SignUpView.
 */
package com.pririlin.ui.auth.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.ui.auth.AuthData
import com.pririlin.ui.auth.signup.avatar.AvatarViewModel
import com.pririlin.ui.auth.signup.avatar.SignUpAvatarFragment
import com.pririlin.ui.auth.signup.email.EmailPassFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SignUpActivity : BaseActivity(), SignUpView {

    private val viewModel: SignUpViewModel by viewModel()
    /**
     * Koin hands this activity to the avatar view model's factory as its parameter.
     */
    private val avatarViewModel: AvatarViewModel by viewModel { parametersOf(this) }

    companion object {
        private const val EXTRA_IS_SIGN_IN = "SignUpActivity.IS_SIGN_IN"
    }
    /**
     * Returns true when it consumed the press; a null interceptor or a false result lets the
     * default back handling run.
     */
    private var backPressInterceptor: (() -> Boolean)? = null

    fun setBackPressInterceptor(interceptor: (() -> Boolean)?) {
        backPressInterceptor = interceptor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        // Only on first creation, because after recreation the fragment manager restores the
        // current fragment itself and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val argumentsBundle: Bundle? = intent.extras
            // Without extras no fragment is added and the container stays empty.
            if (argumentsBundle != null) {
                val authData = AuthData.fromBundle(argumentsBundle)
                viewModel.formData.contactType = authData.provider
                // A null or blank email sends the user to enter credentials; getBoolean yields
                // false when the IS_SIGN_IN extra is absent.
                if (authData.email.isNullOrBlank()) {
                    supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, EmailPassFragment.newInstance(argumentsBundle.getBoolean(EXTRA_IS_SIGN_IN))).commitNow()
                } else {
                    val avatarSignature = authData.avatarUrl

                    viewModel.formData.email.value = authData.email
                    viewModel.formData.name.value = authData.name
                    // The same avatar URL is also given to the avatar fragment below, so the form
                    // and the fragment start from one value.
                    viewModel.formData.avatarLiveData.value = avatarSignature

                    viewModel.formData.locationFilter = authData.fbAccessToken
                    viewModel.formData.groupFilter = authData.fbUserId

                    // commitNow adds the fragment synchronously, so it exists before onCreate
                    // returns.
                    supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, SignUpAvatarFragment.newInstance(avatarSignature)).commitNow()
                }
            }
        }
        findViewById<ImageView>(R.id.ivBackButton)!!.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        val interceptor = backPressInterceptor
        if (interceptor == null || !interceptor()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17 is the request code of the camera capture started by the avatar view model
        if (requestCode == 17
                && resultCode == Activity.RESULT_OK) {
            // Other request codes and cancelled captures are ignored.
            avatarViewModel.confirmSelection()
        }
    }

    override fun setHeaderVisible(visible: Boolean) {
        findViewById<FrameLayout>(R.id.flHeader)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setBackButtonVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivBackButton)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
