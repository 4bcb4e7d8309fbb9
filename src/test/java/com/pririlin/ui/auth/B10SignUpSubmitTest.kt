/*
 * Drives SignUpViewModel directly, without Koin, against the AuthBackend repository and proxy
 * fakes that log each method name they receive into calls. The first test is refused for an email
 * the backend already holds, then succeeds after the email changes, and checks the fake call order
 * and a real sign-in. The second makes the avatar upload fail, then clears the avatar and expects
 * the next submit to succeed. Results are read through observeSignUp, which is kept active with an
 * empty forever observer.
 */
package com.pririlin.ui.auth

import android.os.Looper
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.subscription.LocationUI
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy

/** B10: submit sends the form (no avatar) with its groups and registers the account, then logs pushes in; a refused form can be sent again. */
@RunWith(RobolectricTestRunner::class)
class B10SignUpSubmitTest {
    private val server = AuthBackend()
    /**
     * Shared by all three fakes, so it holds the order of calls across them.
     */
    private val calls = mutableListOf<String>()

    /**
     * Each call is logged by name; methods returning Single yield -1L, all others yield
     * Completable.complete().
     */
    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        calls += m.name
        if (m.returnType == Single::class.java) Single.just(-1L) else Completable.complete()
    } as T

    @After fun tearDown() = server.backend.stop()

    @Test
    fun formWithGroupsRegistersTheAccount() {
        // Pre-registers this email so the first submit below is refused as taken.
        server.register("Bob Stone", "bob@example.com", "secret1")
        val viewModel = SignUpViewModel(server.repository, fake<UserPushesAuthRepository>(), fake<MediaRepository>(), fake<SyncSource>())
        viewModel.formData.apply {
            name.value = "Ann Lee"; email.value = "bob@example.com"; selectedIds.value = setOf(1L, 2L)
            location.value = LocationUI(7L, "Minsk"); genderLiveData.value = "female"; ageLiveData.value = "1990-05-17"
        }
        shadowOf(Looper.getMainLooper()).idle() // the view model's own "" for the password is posted first
        viewModel.passwordLiveData.value = "secret1"
        // Without an active observer the LiveData would not deliver results.
        val result = viewModel.observeSignUp().also { it.observeForever { } }

        viewModel.submit()
        val taken = result.awaitNew(null)
        assertTrue(taken is Resource.Failure)

        // Padded with spaces; the later signIn with the bare address expects the account under the
        // trimmed email.
        viewModel.formData.email.value = " ann@example.com "
        viewModel.submit()
        assertTrue(result.awaitNew(taken) is Resource.Success)
        // fetchReferralId runs once for each of the two submits, and login runs only after the
        // successful one; nothing reaches MediaRepository or SyncSource.
        assertEquals(listOf("fetchReferralId", "fetchReferralId", "login"), calls)
        // Shows the account really exists with this password.
        assertTrue(server.repository.signIn("ann@example.com", "secret1").blockingGet() is Resource.Success)
    }

    @Test
    fun aRefusedAvatarUploadLeavesTheFormSendable() {
        // Every call on this media fake fails, so any avatar upload errors.
        val media = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MediaRepository::class.java)) { _, _, _ ->
            Single.error<String>(IOException("upload refused"))
        } as MediaRepository
        val viewModel = SignUpViewModel(server.repository, fake<UserPushesAuthRepository>(), media, fake<SyncSource>())
        viewModel.formData.apply {
            name.value = "Cid Moss"; email.value = "cid@example.com"; selectedIds.value = setOf(1L)
            location.value = LocationUI(7L, "Minsk"); genderLiveData.value = "male"; ageLiveData.value = "1991-02-03"
            // Setting a path makes submit go through the upload.
            avatarLiveData.value = "/sdcard/cid.jpg"
        }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.passwordLiveData.value = "secret1"
        val result = viewModel.observeSignUp().also { it.observeForever { } }

        viewModel.submit()
        val refused = result.awaitNew(null)
        assertTrue(refused is Resource.Failure)
        // Without an avatar the second submit skips the upload.
        viewModel.formData.avatarLiveData.value = null
        viewModel.submit()
        assertTrue(result.awaitNew(refused) is Resource.Success)
    }
}
