/*
 * Drives the sign-in choice screen: it binds LoginViewModel to the layout, reacts to the view
 * model's auth events, and runs the Google and Facebook SDK flows, passing their results back into
 * the view model. Events come from an Rx stream turned into LiveData in onCreate; each handled
 * event either starts a provider flow, opens sign-up, login or the main screen, or shows an error,
 * and is cleared 400 ms later. Provider results return through onActivityResult, which routes
 * Google's request code to handleSignInResult and every other code to the Facebook
 * CallbackManager. The view model's loading flag drives one progress dialog kept under a fixed
 * tag.
 */
package com.pririlin.ui.auth.authselection

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Observer
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseFragment
import com.pririlin.binding.AuthBinding
import com.pririlin.ui.MainActivity
import com.pririlin.ui.ProgressDialogFragment
import com.pririlin.ui.auth.signup.SignUpActivity
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.AppUtils
import com.pririlin.utils.FragmentUtils
import io.reactivex.BackpressureStrategy
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthSelectionFragment : BaseFragment() {

    lateinit var binding: AuthBinding
    private var progressDialog: ProgressDialogFragment? = null
    // VM using koin
    val viewModel: LoginViewModel by viewModel()
    /**
     * Created at construction, so it exists before any onActivityResult; the LoginButton callback
     * registered in onViewCreated receives Facebook results through it.
     */
    private val callbackManager: CallbackManager

    init {
        callbackManager = CallbackManager.Factory.create()
    }

    companion object {
        /**
         * Request code for the interactive Google sign-in activity; onActivityResult sends only
         * this code to handleSignInResult.
         */
        private const val RC_GOOGLE_SIGN_IN_INTENT = 200
        /**
         * Tag under which the progress dialog is added to childFragmentManager, used to find and
         * dismiss a leftover instance.
         */
        private const val PROGRESS_DIALOG_TAG =
            "com.pririlin.ui.auth.authselection.AuthSelectionFragment.PROGRESS_DIALOG_TAG"

        fun newInstance() = AuthSelectionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw behind a transparent status bar
        activity?.window?.let { window ->
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }

        // setup reactive events listener
        LiveDataReactiveStreams.fromPublisher(
            viewModel.events.toFlowable(BackpressureStrategy.LATEST)
        ).observe(this, Observer(::handleEvent))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate<AuthBinding>(
            inflater, R.layout.fragment_auth_selection, container, false
        ).also {
            // Ties LiveData expressions in the layout to this fragment's lifecycle so bound views
            // update while it is active.
            it.lifecycleOwner = this
            it.setViewModel(viewModel)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs out of Facebook each time the view is created, so the next signInWithFacebook finds
        // no current token and goes through the button's login; only the email permission is
        // requested, and setFragment sends the login result to this fragment's onActivityResult.
        requireView().findViewById<LoginButton>(ResourceIds.Id.btFacebook)?.let { loginButton ->
            LoginManager.getInstance().logOut()
            loginButton.setReadPermissions(listOf("email"))
            loginButton.setFragment(this)
            loginButton.registerCallback(callbackManager, object :
                FacebookCallback<LoginResult> {
                override fun onCancel() { /*do nothing*/ }

                override fun onError(error: FacebookException?) {
                    error?.printStackTrace()
                }

                // A successful login sets the current AccessToken, so signInWithFacebook now takes
                // its Graph request branch.
                override fun onSuccess(result: LoginResult?) {
                    signInWithFacebook()
                }

            })
        }

        setupTermsText()

        // Shows or hides the progress dialog whenever the loading flag changes, for as long as the
        // view exists.
        viewModel.isLoading
            .observe(viewLifecycleOwner, Observer { b ->
                showProgressDialog(b)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.isLoading.removeObservers(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Google results are handled here and not forwarded; any other request code goes to the
        // Facebook CallbackManager.
        if (requestCode == RC_GOOGLE_SIGN_IN_INTENT) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data))
            return
        }

        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Request user's public data from Facebook
     */
    fun signInWithFacebook() {
        val accessToken = AccessToken.getCurrentAccessToken()
        // With an unexpired token, fetches the profile through a Graph "me" request; otherwise it
        // clicks the LoginButton to start Facebook login, whose success calls back into this
        // method.
        if (accessToken != null && !accessToken.isExpired) {
            // create graph request
            GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { jsonObject, response ->
                val token = AccessToken.getCurrentAccessToken()
                // The token is read again when the response arrives; if it is gone by then, an
                // error dialog is shown and the view model is not called.
                if (token == null) {
                    showFacebookError()
                } else {
                    viewModel.onFacebookSignIn(
                        token.token,
                        token.userId,
                        response.jsonObject
                    )
                }
            }.let {
                // specify fb data fields
                it.parameters = Bundle().apply {
                    // Limits the response JSON passed to onFacebookSignIn to these profile fields.
                    putString("fields", "email,first_name,name")
                }
                it.executeAsync()
            }
        }
        else {
            // Expects the LoginButton in the layout; the simulated click opens Facebook login with
            // the permissions set in onViewCreated.
            requireView().findViewById<LoginButton>(ResourceIds.Id.btFacebook)!!.performClick()
        }
    }

    private fun showFacebookError() {
        showErrorDialog(getString(R.string.failed_to_connect_though_facebook))
    }

    private fun showErrorDialog(message: String) {
        // Does nothing when the fragment has no context.
        context?.let {
            AlertDialog.Builder(it)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(R.string.ok, DismissClickListener)
                .show()
        }
    }

    private fun startGoogleSignIn() {
        activity?.let { activity ->
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_sign_in_server_client_id))
                .requestEmail()
                .build()
            // The options ask for an ID token for the server client id and for the email address.
            val signInClient = GoogleSignIn.getClient(activity, gso)
            // silentSignIn first tries to reuse an existing sign-in without UI; the listener falls
            // back to the interactive flow when needed.
            signInClient.silentSignIn()
                .addOnCompleteListener(
                    GoogleSignInCompleteListener(
                        signInClient,
                        this
                    )
                )
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in activity failed or was cancelled;
            // that case is only logged and the view model is not called.
            val account = completedTask.getResult(ApiException::class.java)
            viewModel.onGoogleSignIn(account)
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles one auth event from the view model; every branch, including unknown ones, ends in
     * the delayed clearEvent call.
     */
    private fun handleEvent(event: LoginViewModel.AuthEvent) {
        when (event) {
            is LoginViewModel.AuthEvent.StartGoogleSignIn -> {
                startGoogleSignIn()
            }
            is LoginViewModel.AuthEvent.SignInWithFacebook -> {
                signInWithFacebook()
            }
            is LoginViewModel.AuthEvent.ShowRegister -> {
                // Opens SignUpActivity in register mode; ShowLogin below opens the same activity
                // with the flag set to true.
                activity?.let { activity ->
                    ActivityUtils.startActivity(
                        activity,
                        SignUpActivity::class.java,
                        *arrayOf("SignUpActivity.IS_SIGN_IN" to false)
                    )
                }
            }
            is LoginViewModel.AuthEvent.AuthDataEvent -> {
                activity?.let { activity ->
                    Intent(activity, SignUpActivity::class.java).also {
                        // The extras carry the provider data under AuthData's keys, so the
                        // receiver can rebuild it with AuthData.fromBundle.
                        it.putExtras(event.authData.toBundle())
                        activity.startActivity(it)
                    }
                }
            }
            is LoginViewModel.AuthEvent.ShowLogin -> {
                activity?.let { activity ->
                    ActivityUtils.startActivity(
                        activity,
                        SignUpActivity::class.java,
                        *arrayOf("SignUpActivity.IS_SIGN_IN" to true)
                    )
                }
            }
            is LoginViewModel.AuthEvent.Success -> {
                activity?.let { activity ->
                    Intent(activity, MainActivity::class.java).also {
                        // Starts MainActivity in a fresh task and clears the existing one, so Back
                        // does not return to the auth screens.
                        it.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity.startActivity(it)
                    }
                }
            }
            is LoginViewModel.AuthEvent.NetworkError -> {
                FragmentUtils.showToast(this, getString(event.messageResId))
            }
            is LoginViewModel.AuthEvent.GenericError -> {
                showErrorDialog(getString(event.messageResId))
            }
            else -> Unit
        }
        // Clears the view model's current event 400 ms after handling, whatever the event type.
        AppUtils.runDelayed(400) {
            viewModel.clearEvent()
        }
    }

    /**
     * Completion listener for silentSignIn; it keeps the client so it can launch the interactive
     * sign-in intent.
     */
    private class GoogleSignInCompleteListener (
        private val client: GoogleSignInClient,
        private val fragment: AuthSelectionFragment
    ) : OnCompleteListener<GoogleSignInAccount> {

        override fun onComplete(task: Task<GoogleSignInAccount>) {
            try {
                val account = task.getResult(ApiException::class.java)
                fragment.viewModel.onGoogleSignIn(account)
            } catch (e: ApiException) {
                e.printStackTrace()
                // Only SIGN_IN_REQUIRED falls back to interactive sign-in, whose result returns
                // through onActivityResult with RC_GOOGLE_SIGN_IN_INTENT; other failures are only
                // logged.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                    fragment.startActivityForResult(
                        client.signInIntent,
                        RC_GOOGLE_SIGN_IN_INTENT
                    )
                }
            }
        }

    }

    private fun setupTermsText() {
        val suffix = getString(R.string.terms_and_conditions_suffix)
        val fullText = getString(R.string.terms_and_conditions_prefix) + suffix
        val termsSpannable = SpannableString(fullText)
        // The clickable span covers only the suffix: with a 20-character prefix and a 5-character
        // suffix the text is 25 long, so start is 25 - 5 = 20 and end is 25.
        val startIndex = termsSpannable.length - suffix.length
        val endIndex = termsSpannable.length
        termsSpannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openTermsUrl()
                }
            },
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the text shows but
        // does not respond.
        requireView().findViewById<TextView>(ResourceIds.Id.tvTermsAndConditions)!!
            .movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(ResourceIds.Id.tvTermsAndConditions)!!
            .setText(termsSpannable, TextView.BufferType.SPANNABLE)

    }

    private fun openTermsUrl() {
        Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse(getString(R.string.terms_and_conditions_url))
            startActivity(it)
        }
    }

    private fun showProgressDialog(value: Boolean) {
        if (value) {
            // Before showing, any dialog already under the tag is dismissed, so an instance
            // restored by the fragment manager does not stay next to the new one.
            childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
                .let { it as? DialogFragment }
                .also { it?.dismissAllowingStateLoss() }

            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment()
            }
            // Shows the kept instance only when it is not already resumed, so repeated true values
            // do not add it twice.
            progressDialog
                ?.let { if (!it.isResumed) it else null }
                ?.show(childFragmentManager, PROGRESS_DIALOG_TAG)
        }
        else {
            // Hides only the kept instance; a false value before any true does nothing.
            progressDialog?.dismiss()
        }
    }

    /**
     * Stateless listener shared by every error dialog; it only dismisses the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

}
