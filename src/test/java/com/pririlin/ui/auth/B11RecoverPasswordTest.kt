/*
 * Exercises AuthTokenStore's password recovery against AuthBackend. Emitting the close event sends
 * a reset request for the e-mail held in the LiveData. The result appears in getRecoverResult and
 * the text in store.message. A known address yields Success, an empty message and a reset token on
 * the backend. An unknown address yields a Failure whose message the store then publishes.
 */
package com.pririlin.ui.auth

import androidx.lifecycle.MutableLiveData
import com.pririlin.data.model.Resource
import com.pririlin.ui.auth.recover.AuthTokenStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B11: the recover form sends the reset e-mail for a known address; an unknown one shows the failure's message. */
@RunWith(RobolectricTestRunner::class)
class B11RecoverPasswordTest {
    private val server = AuthBackend()

    @After fun tearDown() = server.backend.stop()

    @Test
    fun resetMailIsSentToAKnownAddress() {
        server.register("Ann Lee", "ann@example.com", "secret1")
        // Even with the surrounding spaces, the address must still match the account registered
        // above.
        val email = MutableLiveData(" ann@example.com ")
        val store = AuthTokenStore(server.repository, email)
        val result = store.getRecoverResult().also { it.observeForever { } }

        store.emitCloseEvent()
        assertTrue(result.awaitNew(null) is Resource.Success)
        assertEquals("", store.message.value)
        assertNotNull(server.backend.resetToken("ann@example.com"))

        email.value = "bob@example.com"
        // The current result is captured so that awaitNew waits for a different object, not the
        // earlier Success.
        val first = result.value
        store.emitCloseEvent()
        val failure = result.awaitNew(first) as Resource.Failure
        // Waits for the message to change from the value checked above, then expects it to equal
        // the failure's text.
        assertEquals(failure.throwable.message, store.message.awaitNew(""))
    }
}
