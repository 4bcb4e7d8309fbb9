/*
 * Walks the auth screens under Robolectric against AppBackend: the sign-up control of
 * AuthActivity, then the e-mail sign-in form of SignUpActivity and its recover-password form.
 * Views are found by their visible text. Before acting, each step waits in awaitMain for the view
 * or started activity that the next step needs.
 */
package com.pririlin.ui.auth

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.auth.signup.SignUpActivity
import com.pririlin.ui.conversation.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B1, B5, B11: the auth screen names its sign-up control, which opens sign-up; the e-mail sign-in form shows its hints, the password toggle's eye and "forgot password", which leads to the recover form that sends the reset mail. */
@RunWith(RobolectricTestRunner::class)
class B1B11AuthScreensTest {

    /**
     * When the text is absent, it fails with the whole StandIn.texts list as its message, so the
     * failure shows what the screen held; otherwise it returns the first view carrying the text.
     */
    private fun View.withText(text: String): View = StandIn.texts(this).let { assertTrue(it.toString(), text in it); findViewWithText(text)!! }

    private fun View.findViewWithText(text: String): View? = arrayListOf<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    /** The hints of the shown fields under a view, in order. */
    private fun hints(view: View): List<EditText> = when {
        // A hidden view hides its whole subtree, so the result lists only fields a user could see,
        // in child order.
        view.visibility != View.VISIBLE -> emptyList()
        view is EditText -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { hints(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun signUpAndPasswordRecoveryAreFound() {
        AppBackend.start()
        // nanoTime makes the address differ on every run, so the registration does not collide
        // with an account from an earlier run.
        val email = "b11-${System.nanoTime()}@example.org"
        AppBackend.call("POST", "api/v1/auth/users/registration", """{"email":"$email","name":"Forgetful","password":"secret1","group_ids":[1]}""")
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        awaitMain { auth.window.decorView.findViewWithText("Sign up") != null }
        (auth.window.decorView.withText("Sign up").parent as View).performClick()
        awaitMain { shadowOf(auth).peekNextStartedActivity() != null }
        // The extra defaults to true, so the check fails both when sign-up is opened as sign-in
        // and when the extra is missing.
        assertFalse(shadowOf(auth).nextStartedActivity.getBooleanExtra("SignUpActivity.IS_SIGN_IN", true))

        assertFalse(auth.findViewById<View>(R.id.btFacebook)!!.isShown) // clicked only through "Continue with Facebook"
        auth.window.decorView.withText("Sign in with e-mail").performClick()
        awaitMain { shadowOf(auth).peekNextStartedActivity() != null }
        val signIn = Robolectric.buildActivity(SignUpActivity::class.java, shadowOf(auth).nextStartedActivity).setup().get()
        val form = signIn.findViewById<View>(R.id.fragmentContainer)!!
        awaitMain { form.findViewWithText("Forgot password?") != null }
        assertEquals(listOf("E-mail", "Password"), hints(form).map { it.hint.toString() })
        val toggle = signIn.findViewById<ImageView>(R.id.ibPasswordVisibility)!! // masked, with eye_closed; a tap shows the password and eye
        // The first pass expects the field masked (a transformation method set) with eye_closed,
        // then taps. The second pass expects plain text with eye, so one tap switches both.
        for ((shown, image) in listOf(false to R.drawable.eye_closed, true to R.drawable.eye)) {
            assertEquals(shown to image, (hints(form)[1].transformationMethod == null) to shadowOf(toggle.drawable).createdFromResId)
            toggle.performClick()
        }
        hints(form)[0].setText(email)
        form.withText("Forgot password?").performClick()

        awaitMain { form.findViewWithText("Recover password") != null }
        // The recover form keeps only the e-mail field, prefilled with the address typed on the
        // sign-in form.
        assertEquals(listOf("E-mail" to email), hints(form).map { it.hint.toString() to it.text.toString() })
        form.withText("Recover password").performClick()
        awaitMain { signIn.findViewById<TextView>(R.id.tvRecoveredEmailDescription)?.text?.contains(email) == true }
    }
}
