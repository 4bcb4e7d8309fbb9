/*
 * Tests RemoteUserRepository's input rules and error mapping against a MockWebServer, through a
 * Retrofit client with Gson and RxJava2 adapters. A blank e-mail, or a password or name of the
 * wrong length, must fail with UserRepository's typed errors before any HTTP request. A valid
 * sign-up goes to the e-mail validation endpoint. The texts in a 422 body are turned into
 * localized messages, while other status codes surface as Retrofit's HttpException.
 */
package com.pririlin.remote

import com.pririlin.R
import com.pririlin.data.UserRepository
import com.pririlin.data.model.Resource
import com.pririlin.remote.api.AuthApi
import com.pririlin.remote.api.RemoteApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class SignUpRulesTest {

    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the Retrofit client is built from the server's URL only when a test first uses the
     * repository.
     */
    private val repository by lazy {
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        RemoteUserRepository(retrofit.create(AuthApi::class.java), retrofit.create(RemoteApi::class.java), context)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Casts to Resource.Failure, so a Success fails the test with a ClassCastException instead of
     * an assertion message.
     */
    private fun failure(result: Resource<Any>): Throwable = (result as Resource.Failure).throwable

    @Test
    fun localChecksFailWithoutAskingTheServer() {
        // A single space counts as a blank e-mail. blockingGet returns a Resource, so the failure
        // arrives as a Failure value and not as an error signal.
        val blankEmail = failure(repository.login(" ", "secret1").blockingGet())
        assertTrue(blankEmail is UserRepository.InvalidEmail)
        assertEquals(context.getString(R.string.email_cant_be_blank), blankEmail.message)

        // Boundaries traced by these cases: passwords of 5 and 101 characters are refused, and
        // names of 2 and 41 characters are refused. "secret1" (7 characters) and "Ann" pass
        // elsewhere.
        assertTrue(failure(repository.login("a@b.c", "12345").blockingGet()) is UserRepository.InvalidPassword)
        assertTrue(failure(repository.login("a@b.c", "x".repeat(101)).blockingGet()) is UserRepository.InvalidPassword)
        assertTrue(failure(repository.signUp("a@b.c", "secret1", "ab").blockingGet()) is UserRepository.InvalidName)
        assertTrue(failure(repository.signUp("a@b.c", "secret1", "x".repeat(41)).blockingGet()) is UserRepository.InvalidName)
        // A count of 0 proves that every check above ran before any network call.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun validEmailIsCheckedByTheServer() {
        // An empty JSON object with status 200 is enough for the validation call to count as
        // success.
        server.enqueue(MockResponse().setBody("{}"))
        val result = repository.signUp("a@b.c", "secret1", "Ann").blockingGet()
        assertTrue(result is Resource.Success)
        assertEquals("/api/v1/auth/users/registration/validate_email", server.takeRequest().path)
    }

    @Test
    fun serverTextsOf422BecomeMessages() {
        // A 422 whose errors map is keyed by field. The e-mail text "has already been taken" must
        // become a localized string, and the failure is typed InvalidInput.
        server.enqueue(MockResponse().setResponseCode(422).setBody("{\"errors\":{\"email\":[\"has already been taken\"]}}"))
        val taken = failure(repository.login("a@b.c", "secret1").blockingGet())
        assertTrue(taken is UserRepository.InvalidInput)
        assertEquals(context.getString(R.string.this_email_has_already_been_taken_error), taken.message)

        // A 422 with a single error string instead of a field map. Here signIn is used, and its
        // message must equal the invalid_credentials resource.
        server.enqueue(MockResponse().setResponseCode(422).setBody("{\"error\":\"invalid credentials\"}"))
        val signIn = repository.signIn("a@b.c", "wrong").blockingGet() as Resource.Failure
        assertEquals(context.getString(R.string.invalid_credentials), signIn.throwable.message)

        // A status other than 422 is not translated: the Failure carries Retrofit's HttpException
        // itself.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        assertTrue(failure(repository.login("a@b.c", "secret1").blockingGet()) is retrofit2.HttpException)
    }
}
