/*
 * Checks the sign-up mode of SignInViewModel against AuthBackend, where one account already
 * exists. Each invalid form yields its own error message, read back through the result LiveData.
 * Only a valid form followed by proceed reaches the router's profile-setup step.
 */
package com.pririlin.ui.auth

import com.pririlin.R
import com.pririlin.data.model.Resource
import com.pririlin.subscription.UserFormViewModel
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.signup.email.SignInViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B5: the sign-up form's e-mail, name and password are checked (locally and by validate_email) before the next step opens. */
@RunWith(RobolectricTestRunner::class)
class B5SignUpStepOneTest {
    private val server = AuthBackend()
    private val routes = mutableListOf<String>()
    private val router = object : EmailPassRouter {
        override fun navigateToProfileSetup() { routes += "profileSetup" }
        override fun navigateBack() { routes += "back" }
        override fun navigateToMain() { routes += "main" }
    }

    @After fun tearDown() = server.backend.stop()

    @Test
    fun formIsCheckedThenProfileSetupOpens() {
        server.register("Ann Lee", "ann@example.com", "secret1")
        // Setting isSignIn to false selects sign-up, where the name rule and the taken-address
        // check apply.
        val viewModel = SignInViewModel(router, server.repository).apply { isSignIn.value = false }
        val result = viewModel.getResult().also { it.observeForever { } }
        fun submit(email: String, name: String, password: String): Resource<Any> {
            val old = result.value
            viewModel.submit(UserFormViewModel().apply { this.email.value = email; this.name.value = name }, password)
            return result.awaitNew(old)
        }
        val context = RuntimeEnvironment.getApplication()

        // A two-letter name breaks the name rule, and the blocked state is false after this error.
        assertEquals(context.getString(R.string.name_validation_rule), submit("bob@example.com", "Bo", "secret1").error!!.message)
        assertFalse(viewModel.getBlockedState().value!!)
        assertEquals(context.getString(R.string.email_cant_be_blank), submit(" ", "Bob", "secret1").error!!.message)
        // Five characters fail the password rule; the seven of secret1 pass.
        assertEquals(context.getString(R.string.password_validation_rule), submit("bob@example.com", "Bob", "12345").error!!.message)
        // An otherwise valid form that uses the existing account's address gets the taken error
        // from the server check.
        assertEquals(context.getString(R.string.this_email_has_already_been_taken_error), submit("ann@example.com", "Bob", "secret1").error!!.message)

        val ok = submit(" bob@example.com ", "Bob Stone", "secret1")
        assertTrue(ok is Resource.Success)
        viewModel.proceed()
        // Only the final successful submit plus proceed routes; none of the failed submits added a
        // route.
        assertEquals(listOf("profileSetup"), routes)
    }
}
