/*
 * Keeps this device's push registration on the server in step with the current user. login fetches
 * a token and the user id, registers the device, and stores the returned id locally; it then
 * starts watching the token, so each later token is registered the same way. flushCache reads the
 * stored id back and deletes the device remotely. Every public call passes errors through
 * onErrorPredicate, and the default predicate returns false, so errors are printed and still reach
 * the subscriber.
 */
package com.pririlin.data

import com.pririlin.data.api.CounterApi
import com.pririlin.data.api.PointsApi
import com.pririlin.data.api.TokenRepository
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository2.ChatLocalSource
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class PushesAuthRepository(
    private val socketConnectionManager: ChatLocalSource,
    private val firebaseTokenDs: TokenRepository,
    private val userPushesAuthLocalDs: CounterApi,
    private val userPushesAuthRemoteDs: PointsApi,
    private val userRepository: UserRepository2,
    private val onErrorPredicate: Predicate<Throwable> = LogErrorPredicate
) : UserPushesAuthRepository {

    /**
     * Steps run in order: token, user id, registerDevice, savePushesAuthId, then token
     * watching, then the socket trigger. A failure in an earlier step skips the later ones.
     */
    override fun login(): Completable {
        return firebaseTokenDs.fetchToken()
            .flatMapCompletable { token ->
                userRepository.fetchCurrentUser()
                    .map(PushesAuthIdMapper)
                    .flatMapCompletable { userId ->
                        userPushesAuthRemoteDs.registerDevice(userId, token)
                            .flatMapCompletable(userPushesAuthLocalDs::savePushesAuthId)
                    }
            }
            .andThen(Completable.fromAction { firebaseTokenDs.watchToken().subscribe(tokenConsumer) })
            .andThen(socketConnectionManager.trigger())
            .onErrorComplete(onErrorPredicate)
    }

    /**
     * Only subscribes tokenConsumer to watchToken when the Completable runs, and the returned
     * Disposable is discarded. fromAction turns an exception thrown during subscribe into an error
     * of this Completable.
     */
    override fun resetCache(): Completable {
        return Completable.fromAction {
            firebaseTokenDs.watchToken().subscribe(tokenConsumer)
        }
            .onErrorComplete(onErrorPredicate)
    }

    /**
     * Sends the stored device id together with the current user id to deleteDevice.
     */
    override fun flushCache(): Completable {
        // A failure to read the user or the stored id skips deleteDevice, and the error still
        // propagates after logging.
        return userRepository.fetchCurrentUser()
            .map(CurrentUserIdMapper)
            .flatMapCompletable { userId ->
                userPushesAuthLocalDs.getPushesAuthId()
                    .flatMapCompletable { pushesAuthId ->
                        userPushesAuthRemoteDs.deleteDevice(userId, pushesAuthId)
                    }
            }
            .onErrorComplete(onErrorPredicate)
    }

    // Registers every newly emitted token; errors are only logged
    private val tokenConsumer: Consumer<String> = Consumer {
        // The subscription is fire-and-forget, and onErrorComplete with no predicate completes on
        // any error, so a failed registration never ends the token watch.
        registerToken(it).doOnError(LogErrorConsumer).onErrorComplete().subscribe()
    }

    /**
     * Registration runs only after getPushesAuthId emits. Its value is ignored, so a device with
     * no stored id is not re-registered here.
     */
    private fun registerToken(token: String): Completable {
        return userRepository.fetchCurrentUser()
            .map(UserIdMapper)
            .flatMapCompletable { userId ->
                userPushesAuthLocalDs.getPushesAuthId()
                    .flatMapCompletable {
                        // The id returned by the server replaces the stored one, so the next
                        // flushCache deletes this registration.
                        userPushesAuthRemoteDs.registerDevice(userId, token)
                            .flatMapCompletable(userPushesAuthLocalDs::savePushesAuthId)
                    }
            }.onErrorComplete(onErrorPredicate)
    }

    /**
     * Returns false, so onErrorComplete lets the error through after printing it rather than
     * swallowing it.
     */
    object LogErrorPredicate : Predicate<Throwable> {
        override fun test(it: Throwable): Boolean {
            it.printStackTrace()
            return false
        }
    }

    /**
     * UserIdMapper, PushesAuthIdMapper and CurrentUserIdMapper all return User.id, and each serves
     * a single call site.
     */
    object UserIdMapper : Function<User, Long> {
        override fun apply(it: User): Long {
            return it.id
        }
    }

    object PushesAuthIdMapper : Function<User, Long> {
        override fun apply(it: User): Long {
            return it.id
        }
    }

    object CurrentUserIdMapper : Function<User, Long> {
        override fun apply(it: User): Long {
            return it.id
        }
    }

    /**
     * Used with doOnError in tokenConsumer, where it only prints and leaves the error to
     * onErrorComplete.
     */
    object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }
}
