/*
 * Chains a timer, the current-user lookup and the chat trigger into one Single that never errors.
 */
package com.pririlin.ui.splash

import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository2.ChatLocalSource
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Checks the signed-in user after the splash's minimum duration: success with the user (the chat
 * connection is started for them), failure when no user is signed in or the check fails.
 */
class SplashInteractor(
    private val chatLocalSource: ChatLocalSource,
    private val userRepository: UserRepository2
) {

    /**
     * A failing chat trigger is ignored and still yields success; an error from the timer or the
     * user lookup becomes Resource.failure.
     */
    fun checkUser(delayMs: Long): Single<Resource<Any>> =
        Single.timer(delayMs, TimeUnit.MILLISECONDS)
            .flatMap { userRepository.getCurrentUser() }
            .flatMap { user -> chatLocalSource.trigger().onErrorComplete().toSingleDefault<Resource<Any>>(Resource.success(user)) }
            .onErrorReturn { Resource.failure(it) }
}
