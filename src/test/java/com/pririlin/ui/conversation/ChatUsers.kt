/*
 * Test helpers for chat tests that run against a live HTTP backend. ChatUser registers through
 * plain OkHttp calls and builds a Retrofit RemoteApi and a ConversationsRepositoryImpl that both
 * send its token. AppUser registers through AppBackend and can sign the app's own UserRepository2
 * in. silent() builds proxies whose Rx methods never emit, ResumedOwner gives observers a
 * lifecycle held at RESUMED, and awaitMain polls Robolectric's main looper until a condition
 * holds.
 */
package com.pririlin.ui.conversation

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import backend.Backend
import com.pririlin.AppBackend
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import org.koin.core.context.GlobalContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pririlin.data.ConversationsRepositoryImpl
import com.pririlin.data.api.remote.ChatDataSource
import com.pririlin.remote.MessageRemoteSource
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** A user registered on the backend stand-in, with the app's API and conversation repository signed in as them. */
class ChatUser(private val backend: Backend, name: String) {
    val token: String
    val id: Long

    /**
     * Registration must run before api is built, because property initializers run in declaration
     * order and the interceptor reads token.
     */
    init {
        val response = call("POST", "api/v1/auth/users/registration",
            """{"email":"${name.lowercase()}@example.com","name":"$name","password":"secret1","group_ids":[1]}""", null)
        token = response.first
        // The token comes from the response's Authorization header and the id from user.id in the
        // body.
        id = response.second.getAsJsonObject("user")["id"].asLong
    }

    /**
     * The interceptor adds this user's token as the Authorization header to every request made
     * through api.
     */
    val api: RemoteApi = Retrofit.Builder().baseUrl(backend.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", token).build()) }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(RemoteApi::class.java)

    /** The app's conversations over HTTP; the socket part stays silent. */
    val conversations = ConversationsRepositoryImpl(MessageRemoteSource(api), silent<ChatDataSource>())

    /** Requests as this user, for setting up or reading back what the tested screen does. */
    fun post(path: String, json: String): JsonObject = call("POST", path, json, token).second

    fun get(path: String): JsonObject = call("GET", path, null, token).second

    /**
     * Builds the request on the backend's base URL. A null json sends no body, as a GET needs, and
     * a null auth sends no header. It returns the response's Authorization header, or an empty
     * string when there is none, paired with the body parsed as a JSON object; a body that is not
     * an object makes asJsonObject throw. use closes the response.
     */
    private fun call(method: String, path: String, json: String?, auth: String?): Pair<String, JsonObject> {
        val request = Request.Builder().url(backend.baseUrl() + path)
            .method(method, json?.let { RequestBody.create(MediaType.parse("application/json"), it) })
        auth?.let { request.header("Authorization", it) }
        OkHttpClient().newCall(request.build()).execute().use {
            return (it.header("Authorization") ?: "") to JsonParser.parseString(it.body()!!.string()).asJsonObject
        }
    }
}

/** A repository or source that never answers. */
inline fun <reified T> silent(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
    when (method.returnType) {
        // Single, Observable and Completable methods return streams that never emit or end; any
        // other return type gets null.
        Single::class.java -> Single.never<Any>()
        Observable::class.java -> Observable.never<Any>()
        Completable::class.java -> Completable.never()
        else -> null
    }
} as T

/** A screen that stays resumed. */
class ResumedOwner : LifecycleOwner {
    /**
     * The registry is marked RESUMED when it is built, so lifecycle-aware observers added to this
     * owner are active at once.
     */
    private val registry = LifecycleRegistry(this).apply { markState(Lifecycle.State.RESUMED) }
    override fun getLifecycle(): Lifecycle = registry
}

/** Idles the main looper until [done] holds. */
fun awaitMain(done: () -> Boolean) {
    // Up to 600 rounds of idling with a 25 ms sleep between them, about 15 seconds plus idle time,
    // before it throws AssertionError. The sleep lets background threads, such as network calls,
    // post their results to the main looper.
    repeat(600) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/** A user registered over HTTP on the app's backend stand-in (AppBackend), who can sign the app in through its UserRepository2. */
class AppUser(val name: String) {
    /**
     * The nanoTime suffix gives each instance its own email, so registering the same name twice in
     * one run does not collide.
     */
    private val email = "${name.lowercase()}-${System.nanoTime()}@example.org"
    val token: String
    val id: Long

    init {
        AppBackend.start()
        // The header value becomes the token and user.id from the body becomes the id.
        val (auth, body) = AppBackend.call("POST", "api/v1/auth/users/registration", """{"email":"$email","name":"$name","password":"secret1","group_ids":[1]}""")
        token = auth
        id = body.getAsJsonObject("user")["id"].asLong
    }

    /**
     * Signs the app in through the UserRepository2 from Koin, with the same email and password,
     * and blocks until it finishes; apply returns this user so the call chains after the
     * constructor.
     */
    fun signInApp() = apply { GlobalContext.get().koin.get<UserRepository2>().signIn(email, "secret1").blockingGet() }

    /**
     * Sends requests as this user through StandIn.call, using the token from registration.
     */
    fun call(method: String, path: String, body: String? = null) = StandIn.call(token, method, path, body)
}
