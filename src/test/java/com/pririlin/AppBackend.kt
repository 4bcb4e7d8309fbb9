/*
 * Starts the test backend at most once per JVM and sends HTTP requests to it with OkHttp. start
 * checks the pririlin.backend.started system property while holding the lock on the System
 * properties object, so concurrent callers cannot start the backend twice. call returns the
 * response's Authorization header, empty when absent, together with the body parsed as a JSON
 * object.
 */
package com.pririlin

import backend.Backend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The backend stand-in at the address the app's settings name (surefire points pririlin.api.url and
 * pririlin.chat.url at pririlin.backend.port); started once per test JVM, shared by the tests that
 * run the app from its start.
 */
object AppBackend {
    fun start() {
        synchronized(System.getProperties()) {
            if (System.getProperty("pririlin.backend.started") == null) {
                Backend.start(Integer.getInteger("pririlin.backend.port"))
                System.setProperty("pririlin.backend.started", "true")
            }
        }
    }

    /** A request to the stand-in, as the holder of [token] when one is given: the Authorization header answered and the JSON body. */
    fun call(method: String, path: String, json: String? = null, token: String? = null): Pair<String, JsonObject> {
        // The path is appended to pririlin.api.url as given; a null json sends no body.
        val request = Request.Builder().url(System.getProperty("pririlin.api.url") + path)
            .method(method, json?.let { RequestBody.create(MediaType.parse("application/json"), it) })
        token?.let { request.header("Authorization", it) }
        OkHttpClient().newCall(request.build()).execute().use {
            return (it.header("Authorization") ?: "") to JsonParser.parseString(it.body()!!.string()).asJsonObject
        }
    }
}
