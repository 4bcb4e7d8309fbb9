/*
 * Exercises e-mail sign-in through SignUpViewModel against AuthBackend. The router records fixed
 * labels and the pushes proxy records method names, both in the same calls list. Each submit reads
 * the result's current value, submits, and passes that old value to awaitNew, so every check sees
 * its own result. Failed submits must leave calls empty and the token blank. A good pair must
 * store a token, and proceed must log pushes in before opening main.
 */
package com.pririlin.ui.auth

import com.pririlin.R
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.subscription.UserFormViewModel
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.signup.email.SignUpViewModel
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** B2: e-mail sign-in (the model EmailPassViewModelDefinition builds for sign-in) checks the address, then the password on the server; a good pair keeps the token, logs pushes in and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class B2SignInTest {
    private val server = AuthBackend()
    private val calls = mutableListOf<String>()
    private val router = object : EmailPassRouter {
        override fun navigateToProfileSetup() { calls += "profileSetup" }
        override fun navigateBack() { calls += "back" }
        override fun navigateToMain() { calls += "main" }
    }
    private val pushes = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserPushesAuthRepository::class.java)) { _, m, _ ->
        calls += m.name
        Completable.complete()
    } as UserPushesAuthRepository

    @After fun tearDown() = server.backend.stop()

    @Test
    fun emailAndPasswordSignIn() {
        server.register("Ann Lee", "ann@example.com", "secret1")
        // An empty token beforehand lets the later checks tell a stored token from the starting
        // state.
        server.session.savePreference("")
        val viewModel = SignUpViewModel(router, server.repository, pushes)
        val result = viewModel.getResult().also { it.observeForever { } }
        fun submit(email: String, password: String): Resource<Any> {
            val old = result.value
            viewModel.submit(UserFormViewModel().apply { this.email.value = email }, password)
            return result.awaitNew(old)
        }
        val context = RuntimeEnvironment.getApplication()

        assertEquals(context.getString(R.string.email_cant_be_blank), submit(" ", "secret1").error!!.message)
        assertEquals(context.getString(R.string.invalid_credentials), submit("ann@example.com", "wrong12").error!!.message)
        assertEquals(emptyList<String>(), calls)
        assertEquals("", server.session.loadPreference())

        // Spaces around the address are accepted, so the address is trimmed before it is checked.
        assertTrue(submit(" ann@example.com ", "secret1") is Resource.Success)
        assertTrue(server.session.loadPreference()!!.isNotEmpty())
        viewModel.proceed()
        // The pushes proxy records its method name, login, ahead of the router's main label.
        assertEquals(listOf("login", "main"), calls)
    }
}
