/*
 * Drives the password-reset flow end to end against AuthBackend: a registered user asks for
 * recovery, the reset token is read from the backend, and UpdatePasswordViewModel sets a new
 * password. Two reflection proxies append each method name they receive to one shared calls list,
 * so the test checks both which push and router methods ran and in what order. A second view model
 * that reuses the same token must end in an error state.
 */
package com.pririlin.ui.auth

import android.os.Looper
import com.pririlin.R
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.updatepassword.UpdatePasswordState
import com.pririlin.ui.auth.updatepassword.UpdatePasswordViewModel
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** B12: the token of the reset mail sets the new password, signs the user in and opens the main screen; a used link shows bad_recovery_link. */
@RunWith(RobolectricTestRunner::class)
class B12NewPasswordTest {
    private val server = AuthBackend()
    private val calls = mutableListOf<String>()
    private val router = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EmailPassRouter::class.java)) { _, m, _ -> calls += m.name; null } as EmailPassRouter
    private val pushes = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserPushesAuthRepository::class.java)) { _, m, _ ->
        calls += m.name
        Completable.complete()
    } as UserPushesAuthRepository

    @After fun tearDown() = server.backend.stop()

    @Test
    fun newPasswordFromTheResetMail() {
        server.register("Ann Lee", "ann@example.com", "secret1")
        server.repository.recoverPassword("ann@example.com").blockingGet()
        val token = server.backend.resetToken("ann@example.com")
        // Empties the stored token first, so the later non-empty check proves that the update
        // stored a fresh one.
        server.session.savePreference("")

        UpdatePasswordViewModel(token, server.repository, pushes, router).updatePassword("newpass1", "newpass1")
        // Polls at most 200 times, 25 ms apart (about 5 seconds), idling the main looper so posted
        // results are delivered, until both expected calls are recorded.
        repeat(200) { if (calls.size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        assertEquals(listOf("login", "navigateToMain"), calls)
        assertTrue(server.session.loadPreference()!!.isNotEmpty())
        // The old password is not checked here; signing in with the new one must succeed.
        assertTrue(server.repository.signIn("ann@example.com", "newpass1").blockingGet() is Resource.Success)

        val again = UpdatePasswordViewModel(token, server.repository, pushes, router)
        again.updatePassword("other12", "other12")
        // observeForever keeps the state LiveData active while the test awaits a state other than
        // Blank.
        val state = again.state.also { it.observeForever { } }.awaitNew(UpdatePasswordState.Blank)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_recovery_link), (state as UpdatePasswordState.Error).message)
    }
}
