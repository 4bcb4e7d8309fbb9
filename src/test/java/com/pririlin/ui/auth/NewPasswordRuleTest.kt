/*
 * Checks the local password rules of UpdatePasswordViewModel. Every dependency is a proxy that
 * logs calls as name(arguments) into sent. Each case calls updatePassword and reads the state
 * right after. Single-returning methods answer Single.never, so an accepted password is sent but
 * never completes, and nothing after the send appears in sent.
 */
package com.pririlin.ui.auth

import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.updatepassword.UpdatePasswordState
import com.pririlin.ui.auth.updatepassword.UpdatePasswordViewModel
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** B12: a new password has 6 to 100 characters and both fields are equal; only then is it sent. */
@RunWith(RobolectricTestRunner::class)
class NewPasswordRuleTest {

    private val sent = mutableListOf<String>()

    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        sent += "${method.name}(${args?.joinToString()})"
        if (method.returnType == Single::class.java) Single.never<Any>() else null
    } as T

    /**
     * JUnit builds a new instance for each test, so each test has its own view model and an empty
     * sent list.
     */
    private val viewModel = UpdatePasswordViewModel("token1", fake<UserRepository2>(), fake<UserPushesAuthRepository>(), fake<EmailPassRouter>())

    private fun stateAfter(password: String, confirm: String): UpdatePasswordState? {
        viewModel.updatePassword(password, confirm)
        return viewModel.state.value
    }

    @Test
    fun passwordsOutsideTheRuleAreNotSent() {
        assertEquals(UpdatePasswordState.Empty, stateAfter(" ", " "))
        // Five characters are too short; six are accepted in the next test.
        assertEquals(UpdatePasswordState.TooShort, stateAfter("abcde", "abcde"))
        // 101 characters are too long; exactly 100 pass.
        assertEquals(UpdatePasswordState.TooLong, stateAfter("x".repeat(101), "x".repeat(101)))
        assertEquals(UpdatePasswordState.PasswordsNotMatch, stateAfter("abcdef", "abcdeg"))
        assertEquals(true, viewModel.getBlockedState().value)
        assertEquals(emptyList<String>(), sent)
    }

    @Test
    fun sixToHundredEqualCharactersAreSent() {
        assertEquals(UpdatePasswordState.Blank, stateAfter("abcdef", "abcdef"))
        assertEquals(UpdatePasswordState.Blank, stateAfter("x".repeat(100), "x".repeat(100)))
        assertEquals(listOf("updatePassword(abcdef, token1)", "updatePassword(${"x".repeat(100)}, token1)"), sent)
        assertEquals(false, viewModel.getBlockedState().value)
    }
}
