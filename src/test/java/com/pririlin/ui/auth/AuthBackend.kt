/*
 * Builds a local Backend, started with 0, and runs the app's real remote stack on top of it. That
 * stack is a Retrofit client whose OkHttp interceptors send and capture the session token, a
 * RemoteUserRepository, and a UserRepository whose other collaborators are dynamic proxies.
 * awaitNew lets tests wait for LiveData results by idling Robolectric's main looper.
 */
package com.pririlin.ui.auth

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.Backend
import com.pririlin.data.UserRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.remote.RemoteUserRepository
import com.pririlin.remote.api.AuthApi
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.network.AuthInterceptor
import com.pririlin.remote.network.TokenCaptureInterceptor
import com.pririlin.remote.session.StoreFactory
import io.reactivex.Completable
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** The backend stand-in and the app's user repository on it, with the app's session token handling (tag and group caches accept all). */
class AuthBackend {
    val backend: Backend = Backend.start(0)
    /**
     * The session store is overwritten when the instance is created, before any request goes out.
     */
    val session = StoreFactory.instance.create(RuntimeEnvironment.getApplication()).apply { savePreference("") }
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(backend.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(session)).addInterceptor(TokenCaptureInterceptor(session)).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    val remote = RemoteUserRepository(retrofit.create(AuthApi::class.java), retrofit.create(RemoteApi::class.java), RuntimeEnvironment.getApplication())
    /**
     * Kotlin initializes properties top to bottom, so backend, session, retrofit and remote all
     * exist before this line uses them.
     */
    val repository = UserRepository(accepting(), remote, accepting(), session, unused(), unused())

    /** Registers an account through the registration endpoint (group 1 of the catalog). */
    fun register(name: String, email: String, password: String) {
        remote.register(UserRepository2.CreateUserParam(name, password, email, null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
    }

    /**
     * Proxy whose methods that return Completable complete at once. Any other method throws
     * UnsupportedOperationException naming it, so an unexpected call fails the test.
     */
    private inline fun <reified T> accepting(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> if (m.returnType == Completable::class.java) Completable.complete() else throw UnsupportedOperationException(m.name) } as T

    /**
     * Every method throws, for collaborators the tests are expected never to reach.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T
}

/** Waits (idling the main looper) until the LiveData holds a value other than [old]. */
fun <T> LiveData<T>.awaitNew(old: T?): T {
    // Polls up to 200 times with 25 ms sleeps between tries, about 5 seconds plus idling time,
    // before giving up.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        // The comparison is by identity, not equality. A value counts as new when it is a
        // different object from old, and null never counts.
        value?.takeIf { it !== old }?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("no new value")
}
