/*
 * Checks the OkHttp interceptor pair against a MockWebServer. The first response carries an
 * Authorization header, which TokenCaptureInterceptor saves in the store, and AuthInterceptor then
 * adds it to the next request. The token is finally read back through a second store from
 * StoreFactory, so it must outlive the store object the client was built with.
 */
package com.pririlin.remote

import com.pririlin.remote.network.AuthInterceptor
import com.pririlin.remote.network.TokenCaptureInterceptor
import com.pririlin.remote.session.StoreFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionTokenTest {

    @Test
    fun tokenFromAResponseIsSentAsAuthorizationAndKept() {
        val server = MockWebServer()
        // MockWebServer answers in the order responses are queued, so only the first call gets a
        // token and the second response just gives that call a reply.
        server.enqueue(MockResponse().addHeader("Authorization", "token-1").setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))
        val store = StoreFactory.instance.create(RuntimeEnvironment.getApplication())
        // Overwritten before the calls are made; the first request's null-header assertion expects
        // no token to be sent while this value is stored.
        store.savePreference("")
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(store))
            .addInterceptor(TokenCaptureInterceptor(store))
            .build()

        client.newCall(Request.Builder().url(server.url("/api/v1/auth/users/session")).build()).execute().close()
        client.newCall(Request.Builder().url(server.url("/api/v1/groups")).build()).execute().close()

        // takeRequest yields requests in arrival order, so this is the session call, made before
        // any token was captured.
        assertNull(server.takeRequest().getHeader("Authorization"))
        assertEquals("token-1", server.takeRequest().getHeader("Authorization"))
        assertEquals("token-1", StoreFactory.instance.create(RuntimeEnvironment.getApplication()).loadPreference())
        server.shutdown()
    }
}
