/*
 * Checks SplashInteractor.checkUser using a chat source that only records being triggered and a
 * UserRepository2 proxy that answers getCurrentUser with a given Single. A signed-in user must
 * come back as Resource.success of that same user, with the chat triggered. An error Single must
 * come back as a Resource.Failure value rather than as a thrown error.
 */
package com.pririlin.ui.splash

import com.pririlin.data.domain.model.User
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository2.ChatLocalSource
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** Start: the splash's user check succeeds with the signed-in user (starting the chat) and fails without one. */
class SplashUserCheckRuleTest {

    /**
     * Set only when the Completable from trigger() actually runs, so it shows the chat start was
     * subscribed to, not merely built.
     */
    private var chatStarted = false
    private val chat = object : ChatLocalSource {
        override fun trigger(): Completable = Completable.fromAction { chatStarted = true }
    }

    /**
     * Any repository call other than getCurrentUser throws, so checkUser may use only that one
     * method.
     */
    private fun users(current: Single<Any>) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserRepository2::class.java)) { _, method, _ ->
        if (method.name != "getCurrentUser") throw UnsupportedOperationException(method.name)
        current
    } as UserRepository2

    @Test
    fun signedInUserPassesAndStartsTheChat() {
        // A profile with every field empty: only its identity matters here.
        val user = User::class.java.constructors.first { !it.isSynthetic }.let { c ->
            c.newInstance(*c.parameterTypes.map { if (it.isPrimitive) java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(it, 1), 0) else null }.toTypedArray())
        }
        // The user above comes from the first non-synthetic constructor. Primitives get the zero
        // value read from a new one-element array, and object parameters get null. checkUser(10)
        // is awaited with blockingGet.
        val result = SplashInteractor(chat, users(Single.just(user))).checkUser(10).blockingGet()
        assertEquals(Resource.success<Any>(user), result)
        assertTrue(chatStarted)
    }

    @Test
    fun noSignedInUserFails() {
        // blockingGet returns normally here only if the error was turned into a Failure value;
        // otherwise it would throw.
        val result = SplashInteractor(chat, users(Single.error(IllegalStateException("no session")))).checkUser(10).blockingGet()
        assertTrue(result is Resource.Failure)
    }
}
