/*
 * Signs in with email and password, then logs in push authorization only after success. The
 * outcome is reduced to a plain success or failure, and proceed() opens the main screen.
 */
package com.pririlin.ui.auth.signup.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.UserFormViewModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SignUpViewModel(
    emailPassRouter: EmailPassRouter,
    private val userRepository: UserRepository2,
    private val userPushesAuthRepository: UserPushesAuthRepository
) : EmailPassViewModel(emailPassRouter) {
    /**
     * Carries the trimmed email and the password; the form's name is not used.
     */
    private val signUpSubject = PublishSubject.create<Pair<String, String>>()

    override fun submit(userData: UserFormViewModel, pass: String) {
        getBlockedState().value = false
        signUpSubject.onNext(userData.trimmedEmail to pass)
    }

    override fun getResult(): LiveData<Resource<Any>> {
        // Submits within 300 ms collapse to the last one, and a newer submit discards a pending
        // request. Errors from either repository become Resource.failure inside switchMapSingle,
        // so a failed attempt leaves the subject stream running. The final map turns success into
        // success(Any()) and failure into its error, or into an IllegalStateException when that
        // error is null.
        return LiveDataReactiveStreams.fromPublisher(
            signUpSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMapSingle { pair ->
                    userRepository
                        .signIn(pair.first.trim(), pair.second)
                        .flatMap {
                            // Push authorization only runs after a successful login
                            if (it is Resource.Success) {
                                // The authentication result is passed on unchanged once push login
                                // completes; a push login error becomes this attempt's failure.
                                userPushesAuthRepository.login().toSingleDefault(it)
                            } else {
                                // Non-success results skip the push login and pass straight
                                // through.
                                Single.just(it)
                            }
                        }
                        .onErrorReturn { Resource.failure(it) }
                }
                .map { if (it is Resource.Success) Resource.success(Any()) else Resource.failure(it.error ?: IllegalStateException()) }
                .toFlowable(BackpressureStrategy.LATEST)
        )
    }

    override fun proceed() {
        getRouter().navigateToMain()
    }
}
