/*
 * Sends each submitted form and password through a debounced subject to the repository, then opens
 * profile setup on proceed(). Whether it signs in or registers depends on isSignIn when each
 * request starts.
 */
package com.pririlin.ui.auth.signup.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.UserFormViewModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SignInViewModel(
    emailPassRouter: EmailPassRouter,
    private val userRepository: UserRepository2
) : EmailPassViewModel(emailPassRouter) {
    private val signInSubject = PublishSubject.create<Pair<UserFormViewModel, String>>()

    /**
     * PublishSubject reaches only current subscribers, so getResult() must be observed before
     * submit() is called.
     */
    override fun submit(userData: UserFormViewModel, pass: String) {
        getBlockedState().value = false
        signInSubject.onNext(userData to pass)
    }

    /**
     * Each call builds a new stream. Submits at 0 and 200 ms yield one request near 500 ms, and a
     * newer submit discards a pending response.
     */
    override fun getResult(): LiveData<Resource<Any>> {
        return LiveDataReactiveStreams.fromPublisher(
            signInSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMapSingle {
                    // Signs in an existing account when isSignIn is set, otherwise registers a new one
                    if (isSignIn.value == true) {
                        userRepository.signIn(it.first.trimmedEmail, it.second) as Single<Resource<Any>>
                    } else {
                        userRepository.signUp(it.first.trimmedEmail, it.second, it.first.trimmedName)
                    }
                }
                .toFlowable(BackpressureStrategy.LATEST)
        )
    }

    override fun proceed() {
        getRouter().navigateToProfileSetup()
    }
}
