/*
 * Test helper that sends plain HTTP to the backend whose base URL is in the pririlin.api.url
 * system property, and signs the app itself in through the Koin-provided UserRepository2. register
 * and call give tests a second user who creates data; signInApp makes the app's current user;
 * texts collects the on-screen text for assertions. register and signInApp both call
 * AppBackend.start before sending anything.
 */
package com.pririlin.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pririlin.AppBackend
import com.pririlin.data.repository.UserRepository2
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.koin.core.context.GlobalContext

/** Plain HTTP to the app's backend stand-in (another user setting up data), and the app's own user signed in through its repository. */
object StandIn {
    /**
     * A getter, so the property is read on each request and not once. Because paths are appended
     * without a leading slash, the value must end with one.
     */
    private val url get() = System.getProperty("pririlin.api.url")

    /** Registers a user over HTTP; returns its token and id. */
    fun register(name: String): Pair<String, Long> {
        AppBackend.start()
        // The nanoTime suffix keeps each e-mail unique, so repeated names such as "Ann" always
        // register fresh accounts.
        val body = """{"email":"${name.lowercase()}-${System.nanoTime()}@example.org","name":"$name","password":"secret1","group_ids":[1]}"""
        val request = Request.Builder().url(url + "api/v1/auth/users/registration").post(json(body)).build()
        OkHttpClient().newCall(request).execute().use {
            // The token is the response's Authorization header and the id is user.id in the body.
            // A missing header or body fails with a NullPointerException.
            return it.header("Authorization")!! to JsonParser.parseString(it.body()!!.string()).asJsonObject.getAsJsonObject("user")["id"].asLong
        }
    }

    fun call(token: String, method: String, path: String, body: String? = null): JsonObject {
        val request = Request.Builder().url(url + path).header("Authorization", token).method(method, body?.let { json(it) }).build()
        // An empty body is parsed as {} so that calls returning nothing still yield an object; use
        // closes the response.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string().ifEmpty { "{}" }).asJsonObject }
    }

    /** Signs the app in as a new user through its own UserRepository2; returns the user's id. */
    fun signInApp(name: String): Long {
        AppBackend.start()
        val users = GlobalContext.get().koin.get<UserRepository2>()
        // The arguments follow CreateUserParam's constructor order: name, password and e-mail come
        // first, and the group set is {1}.
        users.register(UserRepository2.CreateUserParam(name, "secret1", "${name.lowercase()}-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
        // Returns the id that the repository reports for its current user after registration.
        return users.getCurrentUser().blockingGet().id
    }

    private fun json(body: String) = RequestBody.create(MediaType.parse("application/json"), body)

    /** The visible texts under a view, in order. */
    fun texts(view: View): List<String> = when {
        // An invisible view adds nothing, and neither do its children; both GONE and INVISIBLE
        // count as not visible.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are visited in index order, depth first, which gives the order of the returned
        // list.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
