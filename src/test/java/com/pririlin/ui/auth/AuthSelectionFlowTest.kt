/*
 * Drives AuthActivity's AuthSelectionFragment with a LoginViewModel whose repositories are
 * recording proxies, in a fresh Koin context for each test. Every repository call is logged to
 * calls. Methods whose names start with loginWith fail with NoDataException and the rest complete,
 * which the Google and Facebook tests rely on to get the fragment to open SignUpActivity
 * prefilled. Tests click views, idle the main looper, and read the started intents from the
 * activity's shadow.
 */
package com.pririlin.ui.auth

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import com.pririlin.R
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.pririlin.ResourceIds
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.remote.NoDataException
import com.pririlin.ui.auth.authselection.AuthSelectionFragment
import com.pririlin.ui.auth.authselection.LoginViewModel
import com.pririlin.ui.auth.signup.SignUpActivity
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AuthSelectionFlowTest {
    /**
     * Shared by both fakes, so calls to the two repositories keep one combined order. Each entry
     * is the method name followed by its arguments joined with commas.
     */
    val calls = mutableListOf<String>()

    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
        calls += "${m.name}(${a?.joinToString() ?: ""})"
        // Only loginWith methods fail. Every other call, whatever it returns, gets a completed
        // Completable.
        if (m.name.startsWith("loginWith")) Completable.error(NoDataException()) else Completable.complete()
    } as T

    @After fun tearDown() { stopKoin() }

    private fun start(): Activity {
        // Stopping first means startKoin never finds a context already running, which it refuses.
        stopKoin()
        startKoin { modules(module { viewModel { LoginViewModel(fake<UserRepository2>(), fake<UserPushesAuthRepository>()) } }) }
        return Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    }

    /**
     * Assumes the selection fragment is the activity's first fragment.
     */
    private fun frag(a: Activity) = (a as AuthActivity).supportFragmentManager.fragments[0] as AuthSelectionFragment

    /** B1: the e-mail button opens sign-in, the sign-up frame opens sign-up, the terms link opens the terms URL. */
    @Test
    fun authScreenOpensSignInSignUpAndTerms() {
        val a = start()
        val root = frag(a).binding.root as ViewGroup
        // btEmail must start SignUpActivity in sign-in mode, marked by the IS_SIGN_IN extra.
        frag(a).binding.btEmail.performClick()
        ShadowLooper.idleMainLooper()
        val signIn = shadowOf(a).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.getBooleanExtra("SignUpActivity.IS_SIGN_IN", false))

        // The view is reached by its position in the root, so reordering the layout's children
        // changes which view is clicked.
        root.getChildAt(2).performClick() // flTerms
        ShadowLooper.idleMainLooper()
        // The default of true means a missing extra fails this check, so sign-up mode must set the
        // extra explicitly to false.
        assertFalse(shadowOf(a).nextStartedActivity.getBooleanExtra("SignUpActivity.IS_SIGN_IN", true))

        val terms = root.findViewById<TextView>(ResourceIds.Id.tvTermsAndConditions)!!
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        assertEquals(a.getString(R.string.terms_and_conditions_url), shadowOf(a).nextStartedActivity.dataString)
    }

    /** B4: Google sign-in (stand-in) of an account the server does not know opens sign-up with its name and e-mail. */
    @Test
    fun googleUnknownUserOpensSignUpPrefilled() {
        // Adds the account that the pick result below names by its e-mail.
        GoogleSignIn.addDeviceAccount("ann@example.com", "Ann Lee")
        val a = start()
        (frag(a).binding.root as ViewGroup).getChildAt(1).performClick() // flGoogle
        ShadowLooper.idleMainLooper()
        val pick = shadowOf(a).nextStartedActivityForResult
        // The result names the account under AccountManager.KEY_ACCOUNT_NAME, and it must match
        // the e-mail added above.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"))
        ShadowLooper.idleMainLooper()
        // The sleep and second idle give the failed login time to reach the main thread before the
        // started intent is read.
        Thread.sleep(200); ShadowLooper.idleMainLooper()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, next.component!!.className)
        // AuthData.fromBundle rebuilds the prefill from the intent's extras. The provider is
        // "google" here and "fb" in the Facebook case.
        val data = AuthData.fromBundle(next.extras!!)
        assertEquals("ann@example.com", data.email); assertEquals("Ann Lee", data.name); assertEquals("google", data.provider)
        // Checks only that a loginWithGoogle call was recorded and that its first argument begins
        // with the characters shown.
        assertTrue(calls.any { it.startsWith("loginWithGoogle(ey") })
    }

    /** B3: Facebook login (stand-in) of an unknown account opens sign-up with its name, e-mail, token and id. */
    @Test
    fun facebookUnknownUserOpensSignUpPrefilled() {
        LoginManager.signInOnDevice("1001", "Bob Stone", "bob@example.com")
        val a = start()
        // tvFbTitle starts the Facebook login, which is confirmed by the ACTION_LOGIN action of
        // the intent.
        frag(a).binding.tvFbTitle.performClick()
        ShadowLooper.idleMainLooper()
        val login = shadowOf(a).nextStartedActivityForResult
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.action)
        // An empty RESULT_OK intent is enough: the name, e-mail and id come from the account set
        // up with signInOnDevice.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, Intent())
        ShadowLooper.idleMainLooper()
        Thread.sleep(200); ShadowLooper.idleMainLooper()
        val next = shadowOf(a).nextStartedActivity
        val data = AuthData.fromBundle(next.extras!!)
        assertEquals("bob@example.com", data.email); assertEquals("Bob Stone", data.name); assertEquals("fb", data.provider)
        // Only that the access token is non-empty is checked, because the test does not fix its
        // value.
        assertEquals("1001", data.fbUserId); assertTrue(data.fbAccessToken!!.isNotEmpty())
    }
}
