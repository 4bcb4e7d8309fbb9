/*
 * Checks the push-token path against AppBackend. A user is registered and signed in through the
 * app's repositories, and the test waits until the app reports a device id. It then logs out
 * through ProfileViewModel. device() posts Firebase's token again with the user's session token
 * and returns the device id in the answer, so comparing ids shows whether the device from sign-in
 * is still there.
 */
package com.pririlin.pushes

import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import com.pririlin.AppBackend
import com.pririlin.data.api.CounterApi
import com.pririlin.data.api.SessionStore
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.ProfileViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A2: the push token that Firebase makes at the app's start becomes a device on the backend when the user signs in; logging out removes it. */
@RunWith(RobolectricTestRunner::class)
class A2PushTokenTest {

    @Test
    fun startTokenIsRegisteredAtSignInAndLogoutRemovesTheDevice() {
        AppBackend.start()
        // result!! holds because the app's start has already run the token task; TestQueriesApp
        // drains the main looper for that.
        val push = FirebaseInstanceId.getInstance().instanceId.result!!.token
        val koin = GlobalContext.get().koin
        val users = koin.get<UserRepository2>()
        val email = "a2-${System.nanoTime()}@example.org"
        users.register(UserRepository2.CreateUserParam("Push", "secret1", email, null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
        koin.get<UserPushesAuthRepository>().login().blockingAwait()
        val userId = users.fetchCurrentUser().blockingGet().id
        // The session token saved at sign-in, used to call the backend as this user.
        val token = koin.get<SessionStore>().loadPreference()

        // Polls the app's CounterApi until it reports an id other than -1; -1 counts as "none yet"
        // and keeps the wait going.
        val deviceId = await { koin.get<CounterApi>().getPushesAuthId().blockingGet().takeIf { it != -1L } }
        // the stand-in answers an already registered token with its device
        assertEquals(deviceId, device(userId, push, token))

        val profile = koin.get<ProfileViewModel> { parametersOf(userId) }
        // Logout signals completion through messageEvent2, and the wait ends at its first non-null
        // value.
        profile.logout()
        await { profile.messageEvent2.value }
        // A different id for the same token shows the old device no longer exists.
        assertNotEquals(deviceId, device(userId, push, token))
    }

    private fun device(userId: Long, push: String, token: String?) =
        AppBackend.call("POST", "api/v1/users/$userId/devices", """{"push_identifier":"$push","device_type":"android"}""", token)
            .second.getAsJsonObject("device")["id"].asLong

    /**
     * Returns the first non-null value, trying at most 200 times with the main looper drained
     * before each try and 25 ms sleeps between them.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
