/*
 * Drives the authentication choice screen. Click handlers and sign-in results become AuthEvent
 * values pushed on a PublishSubject that the screen reads through events, and isLoading reports
 * running login requests. Facebook sign-in first fetches the profile picture through the Graph
 * API, then logs in and registers for pushes; Google sign-in runs the same login steps with an ID
 * token. A NoDataException from login becomes an AuthDataEvent with the collected profile, and
 * other failures become NetworkError or GenericError. Subscriptions live in one
 * CompositeDisposable disposed in onCleared.
 */
package com.pririlin.ui.auth.authselection

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.pririlin.R
import com.pririlin.base.BaseViewModel
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.remote.NoDataException
import com.pririlin.ui.auth.AuthData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Notification
import io.reactivex.subjects.PublishSubject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.net.HttpURLConnection
import java.net.UnknownHostException

class LoginViewModel(
    private val userRepository: UserRepository2,
    private val userPushesAuthRepository: UserPushesAuthRepository
) : BaseViewModel() {

    /**
     * PublishSubject keeps no history, so events emitted while nothing is subscribed are lost.
     */
    private val navEvents: PublishSubject<AuthEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Typed as the interface, so the Facebook flow only sees map().
     */
    private val authMapper: ResponseMapper<AuthEvent.AuthDataEvent> by lazy {
        FacebookResponseMapper()
    }

    val events get() = navEvents

    /**
     * Disposing cancels any running login chain, so its callbacks no longer emit events or change
     * the loading flag.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun onBackClicked() {
        // Each click handler calls unblock() before emitting, and clearEvent() calls block() after
        // the screen handles the event, so the two must stay paired.
        unblock()
        navEvents.onNext(AuthEvent.ShowBack)
    }

    fun onRegisterClicked() {
        unblock()
        navEvents.onNext(AuthEvent.ShowRegister)
    }

    fun onLoginClicked() {
        unblock()
        navEvents.onNext(AuthEvent.ShowLogin)
    }

    fun onSkipClicked() {
        unblock()
        navEvents.onNext(AuthEvent.ShowSkip)
    }

    fun onFbClick() {
        unblock()
        navEvents.onNext(AuthEvent.SignInWithFacebook)
    }

    fun onEmailClick() = onLoginClicked()

    fun onGoogleClick() {
        unblock()
        navEvents.onNext(AuthEvent.StartGoogleSignIn)
    }

    fun onTermsClick() = onRegisterClicked()

    /** The buttons are enabled again once the screen has handled the event. */
    fun clearEvent() = block()

    fun getEnabled() = getBlockedState()

    /**
     * Fetches the user's avatar, then logs in with the Facebook credentials.
     * If the user is not registered yet, maps the collected data to an [AuthEvent.AuthDataEvent].
     *
     * @param accessToken Access token to user's FB account.
     * @param fbUserId User's FB id.
     * @param response JSON FB response with user's data.
     */
    fun onFacebookSignIn(accessToken: String, fbUserId: String, response: JSONObject) {
        val avatarSingle = fetchAvatar(fbUserId)

        // Loading is set with setValue at subscription, which runs on the calling thread. It is
        // cleared with postValue in doFinally, which can run on whatever thread ends the chain.
        disposables.add(
            avatarSingle
                .flatMap {
                    // Runs only after the avatar response arrives. Login and push registration
                    // must both complete before Success is emitted. The event is wrapped in a
                    // Notification so that a mapped registration event fits the same Single type.
                    userRepository
                        .loginWithFacebook(accessToken, fbUserId)
                        .andThen(userPushesAuthRepository.login())
                        .toSingleDefault(Notification.createOnNext<AuthEvent>(AuthEvent.Success))
                        .onErrorResumeNext { error: Throwable ->
                            if (error is NoDataException) {
                                // A NoDataException from either login step is not a failure here;
                                // the collected profile is handed on as an AuthDataEvent instead.
                                try {
                                    // Here it is the avatar GraphResponse from the outer flatMap,
                                    // and response is the profile JSON passed in by the caller.
                                    val event: AuthEvent = authMapper.map(accessToken, fbUserId, response, it)
                                    Single.just(Notification.createOnNext<AuthEvent>(event))
                                } catch (e: JSONException) {
                                    // Missing profile or avatar keys end the chain normally with
                                    // GenericError rather than as a stream error.
                                    Single.just(Notification.createOnNext<AuthEvent>(AuthEvent.GenericError))
                                }
                            } else {
                                // Any other error reaches the subscribe error handler and is
                                // classified by showError.
                                Single.error<Notification<AuthEvent>>(error)
                            }
                        }
                }
                .doOnSubscribe { loadingLiveData.setValue(true) }
                .doFinally { loadingLiveData.postValue(false) }
                .subscribe({
                    // value is null only for non-OnNext notifications, which are then dropped.
                    val event = it.value
                    if (event != null) navEvents.onNext(event)
                }, {
                    it.printStackTrace()
                    showError(it)
                })
        )
    }

    /**
     * A null account or a missing ID token returns silently, with no event and no loading change.
     */
    fun onGoogleSignIn(account: GoogleSignInAccount?) {
        account ?: return
        val idToken = account.idToken ?: return

        // Same login-then-push chain as Facebook, but without an avatar step. On NoDataException
        // the AuthDataEvent is built from the Google account, with provider "google" and no avatar
        // or Facebook fields.
        disposables.add(
            userRepository.loginWithGoogle(idToken)
                .andThen(userPushesAuthRepository.login())
                .doOnSubscribe { loadingLiveData.setValue(true) }
                .doFinally { loadingLiveData.postValue(false) }
                .subscribe({ navEvents.onNext(AuthEvent.Success) }, { error ->
                    if (error is NoDataException) {
                        try {
                            navEvents.onNext(AuthEvent.AuthDataEvent(AuthData(
                                name = account.displayName,
                                email = account.email,
                                avatarUrl = null,
                                provider = "google",
                                fbAccessToken = null,
                                fbUserId = null
                            )))
                        } catch (e: JSONException) {
                            navEvents.onNext(AuthEvent.GenericError)
                        }
                    } else {
                        showError(error)
                    }
                })
        )
    }

    val isLoading: LiveData<Boolean> get() {
        return loadingLiveData
    }

    /**
     * Requests the user's profile picture data from the Graph API.
     */
    private fun fetchAvatar(userId: String): Single<GraphResponse> {
        // Wraps the asynchronous GraphRequest in a Single. The callback emits the response as it
        // arrives, without checking it for a Graph error.
        return Single.create<GraphResponse> { singleEmitter ->
            GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/$userId/picture",
                Bundle().apply {
                    // redirect=false asks for the JSON description (data.url, data.is_silhouette)
                    // that extractAvatarUrl reads, rather than the image itself. 960 by 960 is the
                    // requested size.
                    putBoolean("redirect", false)
                    putInt("height", 960)
                    putInt("width", 960)
                },
                HttpMethod.GET,
                { response: GraphResponse ->
                    try {
                        singleEmitter.onSuccess(response)
                    } catch (e: Exception) {
                        singleEmitter.onError(e)
                    }
                }
            ).executeAsync()
        }
    }

    private fun showError(e: Throwable) {
        when (e) {
            is HttpException -> {
                // Codes from 400 up count as network errors, so 404 or 500 gives NetworkError,
                // while a 3xx code such as 304 falls to GenericError.
                if (e.code() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    navEvents.onNext(AuthEvent.NetworkError)
                } else {
                    navEvents.onNext(AuthEvent.GenericError)
                }
            }
            is UnknownHostException -> {
                // No DNS resolution usually means no connectivity, so it is reported like an HTTP
                // failure.
                navEvents.onNext(AuthEvent.NetworkError)
            }
            else -> {
                navEvents.onNext(AuthEvent.GenericError)
            }
        }
    }

    /**
     * Possible events that occur within authorisation process.
     */
    sealed class AuthEvent {
        /**
         * User pressed to back.
         */
        object ShowBack : AuthEvent()

        /**
         * User pressed to Sign Up button.
         */
        object ShowRegister : AuthEvent()

        /**
         * User pressed to Sign In button.
         */
        object ShowLogin : AuthEvent()

        /**
         * Emitted only when a login attempt ends with NoDataException.
         */
        class AuthDataEvent(val authData: AuthData) : AuthEvent()

        /**
         * Error shown for failures other than network ones.
         */
        object GenericError : AuthEvent() {
            /**
             * Each error object carries the string resource the screen shows for it.
             */
            val messageResId = R.string.default_error_message
        }

        /**
         * Error shown for HTTP error codes from 400 on and unreachable hosts.
         */
        object NetworkError : AuthEvent() {
            val messageResId = R.string.default_network_error_message
        }

        /**
         * Emitted only after both the provider login and the push login complete.
         */
        object Success : AuthEvent()

        object ShowSkip : AuthEvent()

        object SignInWithFacebook : AuthEvent()

        object StartGoogleSignIn : AuthEvent()
    }

}
