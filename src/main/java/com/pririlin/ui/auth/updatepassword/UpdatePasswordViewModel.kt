/*
 * Checks a new password against its confirmation and, if it passes, sends it with the link token
 * to the user repository on the io scheduler. A successful result triggers the push-auth login
 * before the router opens the main screen. Failures become UpdatePasswordState values in state.
 * The blocked-state value is false while work runs and true after validation fails or the request
 * ends.
 */
package com.pririlin.ui.auth.updatepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class UpdatePasswordViewModel(
    private val token: String,
    private val userRepository: UserRepository2,
    private val userPushesAuthRepository: UserPushesAuthRepository,
    private val router: EmailPassRouter
) : BaseViewModel() {

    /**
     * Holds the running request so onCleared can dispose it.
     */
    private var disposable: Disposable? = null

    private val stateLiveData = MutableLiveData<UpdatePasswordState>()
    val state: LiveData<UpdatePasswordState>
        get() = stateLiveData

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun updatePassword(password: String, confirmPassword: String) {
        getBlockedState().value = false

        // Rules run in order and the first failure wins: "abc" with confirmation "xyz" gives
        // TooShort, not PasswordsNotMatch. Lengths of 6 to 100 characters are accepted.
        val validForm = when {
            password.isBlank() -> {
                stateLiveData.value = UpdatePasswordState.Empty
                false
            }
            password.length < 6 -> {
                stateLiveData.value = UpdatePasswordState.TooShort
                false
            }
            password.length > 100 -> {
                stateLiveData.value = UpdatePasswordState.TooLong
                false
            }
            password != confirmPassword -> {
                stateLiveData.value = UpdatePasswordState.PasswordsNotMatch
                false
            }
            else -> true
        }

        if (!validForm) {
            getBlockedState().value = true
            return
        }

        // Blank clears any earlier error before the request starts.
        stateLiveData.value = UpdatePasswordState.Blank

        // A Success waits for login() to complete and is then passed on unchanged; other resources
        // pass straight through.
        disposable = userRepository.updatePassword(password, token)
            .subscribeOn(Schedulers.io())
            .flatMap(Function<Resource<UserRepository2.AuthResponse>, SingleSource<out Resource<UserRepository2.AuthResponse>>> {

                // On success, finish the push-auth step before passing the result on
                if (it is Resource.Success) userPushesAuthRepository.login().toSingleDefault(it)

                else Single.just(it)

            })
            .doFinally { onRequestFinished() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it) {

                    is Resource.Success -> router.navigateToMain()

                    else -> {
                        // A failed resource with no error object shows an empty message.
                        val message = it.error?.message ?: ""
                        stateLiveData.value = UpdatePasswordState.Error(message)
                    }
                }

            }, {
                it.printStackTrace()
                // Exceptions from the request or the push-auth login end here, even after the
                // password was updated.
                stateLiveData.value = UpdatePasswordState.UnknownServerError
            })
    }

    /** Runs on the io thread, so the button state is posted. */
    private fun onRequestFinished() = getBlockedState().postValue(true)
}
