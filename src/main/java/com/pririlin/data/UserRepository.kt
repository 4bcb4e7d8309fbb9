/*
 * Coordinates sign-in, session and profile calls over several data sources and keeps the current
 * user cached in memory. Auth calls that return a result pass it through storeTagsAndGroups, which
 * saves the tags and groups and turns save errors into Failure values. userSubject holds the
 * cached user as an OnNext notification, or OnComplete when nothing is cached. getCurrentUser
 * reads that cache and otherwise falls back to fetchCurrentUser, which needs a stored session
 * preference. Methods that change the user update or clear the cache and then push true to
 * userChangedSubject, which observeUserChanges turns into fresh user emissions.
 */
package com.pririlin.data

import com.pririlin.data.api.GroupRepository
import com.pririlin.data.api.MediaApi
import com.pririlin.data.api.ProductApi
import com.pririlin.data.api.SessionStore
import com.pririlin.data.api.TagRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository.UserRepository2.CreateUserParam
import com.pririlin.data.repository.UserRepository2.AuthResponse as CreateUserResult
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.model.Resource as ResultObj
import com.pririlin.data.model.Resource.Success
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.DescriptionCell
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.domain.model.WebLink
import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class UserRepository(
        private val userGroupsDataSource: GroupRepository,
        private val userRemoteDataSource: ProductApi,
        private val tagsLocalDataSource: TagRepository,
        private val sessionStore: SessionStore,
        private val profileLocalDS: MediaApi,
        private val inquiryFiltersRepository: InquiryFiltersRepository
) : UserRepository2 {

    /**
     * Holds an OnNext notification with the cached user, or OnComplete when nothing is cached;
     * because it starts at OnComplete, the first getCurrentUser goes to the network.
     */
    private val userSubject = BehaviorSubject.createDefault(Notification.createOnComplete<User>())
    /**
     * Emits only to current subscribers; a signal sent before observeUserChanges is subscribed is
     * not replayed.
     */
    private val userChangedSubject = PublishSubject.create<Boolean>()

    private object ValueExtractor : Function<Notification<User>, User> {
        // getCurrentUser applies this only after checking isOnNext, so the value is expected to be
        // present.
        override fun apply(t: Notification<User>): User = t.value!!
    }

    private object SuccessWrapper : Function<CreateUserResult, ResultObj<CreateUserResult>> {
        override fun apply(t: CreateUserResult): ResultObj<CreateUserResult> = Success(t)
    }

    /**
     * Used in storeTagsAndGroups so that a failure while saving tags or groups becomes a Failure
     * value and that Single does not error.
     */
    private object ExceptionWrapper : Function<Throwable, ResultObj<CreateUserResult>> {
        override fun apply(t: Throwable): ResultObj<CreateUserResult> = ResultObj.Failure(t)
    }

    /**
     * Used by register so that a failed remote call becomes a Failure value, which
     * storeTagsAndGroups then passes through untouched.
     */
    private object ThrowableWrapper : Function<Throwable, ResultObj<CreateUserResult>> {
        override fun apply(t: Throwable): ResultObj<CreateUserResult> = ResultObj.Failure(t)
    }

    private object TruePredicate : Predicate<Boolean> {
        override fun test(t: Boolean): Boolean = t
    }

    /**
     * Network and storage failures both come out as emitted Failure values rather than as an error
     * of the returned Single.
     */
    override fun register(param: CreateUserParam): Single<ResultObj<CreateUserResult>> =
            userRemoteDataSource.register(param)
                    .map(SuccessWrapper)
                    .onErrorReturn(ThrowableWrapper)
                    .flatMap { storeTagsAndGroups(it) }

    /**
     * login and signUp return the remote result directly, without storing tags or groups and
     * without touching the cache.
     */
    override fun login(email: String, password: String): Single<ResultObj<Any>> =
            userRemoteDataSource.login(email, password)

    override fun signUp(email: String, password: String, name: String): Single<ResultObj<Any>> =
            userRemoteDataSource.signUp(email, password, name)

    /**
     * Unlike login, a Success result here has its tags and groups stored before it is emitted.
     */
    override fun signIn(email: String, password: String): Single<ResultObj<CreateUserResult>> =
            userRemoteDataSource.signIn(email, password)
                    .flatMap { storeTagsAndGroups(it) }

    /**
     * ignoreElement drops the stored result, so a Failure returned by the remote call still
     * completes normally; only an error from the remote Single itself fails this Completable.
     */
    override fun loginWithFacebook(accessToken: String, fbUserId: String): Completable =
            userRemoteDataSource.loginWithFacebook(accessToken)
                    .flatMap { storeTagsAndGroups(it) }
                    .ignoreElement()

    override fun loginWithGoogle(tokenId: String): Completable =
            userRemoteDataSource.loginWithGoogle(tokenId)
                    .flatMap { storeTagsAndGroups(it) }
                    .ignoreElement()

    /**
     * Steps run strictly in order, and an error stops the rest. The cache is reset first, so later
     * getCurrentUser calls fetch again, and the empty preference makes getSession fail fast
     * afterwards.
     */
    override fun clearSession(): Completable =
            Completable.fromAction { userSubject.onNext(Notification.createOnComplete()) }
                    .andThen(userGroupsDataSource.clearListings())
                    .andThen(Completable.fromAction { sessionStore.savePreference("") })
                    .andThen(tagsLocalDataSource.clearTags())

    override fun recoverPassword(email: String): Single<ResultObj<Any>> =
            userRemoteDataSource.recoverPassword(email)

    fun getSession(): Single<ResultObj<CreateUserResult>> {
        if (sessionStore.loadPreference().isNullOrEmpty()) {
            // A missing or empty stored session short-circuits to a Failure value without any
            // network call.
            return Single.just(ResultObj.Failure(IllegalStateException("There is no session on board")))
        }
        return userRemoteDataSource.fetchCurrentSession().flatMap(
                { session ->
                    if (session is Success) {
                        // Groups are saved before the session is passed on; if saving fails, the
                        // Single errors instead of emitting the session.
                        userGroupsDataSource.saveGroups(session.value.groups).toSingleDefault(session)
                    } else {
                        Single.just(session)
                    }
                })
    }

    override fun getUser(id: Long): Single<User> {
        return userRemoteDataSource.getUser(id)
    }

    override fun deleteUser(id: Long): Single<User> {
        return userRemoteDataSource.deleteUser(id)
    }

    override fun getCurrentUser(): Single<User> =
            when {
                // The cache is used only when it holds a user; OnComplete or an absent value falls
                // through to a full fetch.
                userSubject.value?.isOnNext ?: false -> userSubject.map(ValueExtractor).firstOrError()
                else                                 -> fetchCurrentUser()
            }

    override fun fetchCurrentUser(): Single<User> {
        return getSession()
                .flatMap { session ->
                    if (session !is Success) {
                        // A Failure session becomes an error of the returned Single, using its own
                        // error when it has one.
                        throw session.error ?: RuntimeException("Can't get current session")
                    }
                    val userId = session.value.user.id
                            ?: throw session.error ?: RuntimeException("User ID is NULL!")
                    // The session is kept alongside the fetched user because the next step needs
                    // its groups.
                    userRemoteDataSource.getUser(userId).map { user -> user to session.value }
                }
                .flatMap {
                    inquiryFiltersRepository.
                            getUsersByGroups(it.second.groups)
                            .flatMapCompletable { restoredFilters ->
                                inquiryFiltersRepository.saveFilters(
                                        when (restoredFilters) {
                                            // Stored filters equal to the defaults are rebuilt
                                            // from the user and the session groups; any other
                                            // stored filters keep their values and only have their
                                            // interests replaced by the groups. The user is
                                            // emitted once the filters are saved.
                                            InquiryFilters.getDefaultFilters() -> InquiryFilters.fromUser(it.first, it.second.groups)
                                            else          -> restoredFilters.copy(interests = it.second.groups)
                                        })
                            }.toSingleDefault(it.first)
                }
                .doOnSuccess {
                    // The cache is updated before the change signal, so a subscriber of
                    // observeUserChanges that calls getCurrentUser reads this user instead of
                    // fetching again.
                    userSubject.onNext(Notification.createOnNext(it))
                    userChangedSubject.onNext(true)
                }
    }

    override fun saveUser(userId: Long, locationId: Long?,
                               profileCells: List<ProfileCell<*>>, profileWebLinks: List<WebLink>) =
            userRemoteDataSource
                    .updateUser(id = userId,
                            profileCells = locationId?.let {
                                // With a locationId, LOCATION cells are replaced by one at the
                                // end: [A, LOCATION "5"] with locationId 9 gives [A, LOCATION
                                // "9"]. With null, cells go unchanged.
                                profileCells
                                        .filter { it.type != ProfileCell.CellType.LOCATION }
                                        .toMutableList()
                                        .apply { add(DescriptionCell(0, 0, ProfileCell.CellType.LOCATION, locationId.toString())) }
                            } ?: profileCells,
                            profileWebLinks = profileWebLinks)
                    .doOnSuccess {
                        // The user returned by the update replaces the cache, so subscribers
                        // receive the server's version without a refetch.
                        userSubject.onNext(Notification.createOnNext(it))
                        userChangedSubject.onNext(true)
                    }

    override fun uploadAvatar(userId: Long, imageUrl: String): Completable =
            userRemoteDataSource.uploadAvatar(userId, imageUrl)
                    .doOnComplete {
                        // The cache is cleared rather than set, so the change signal makes
                        // observeUserChanges go through fetchCurrentUser and reload the user from
                        // the server.
                        userSubject.onNext(Notification.createOnComplete())
                        userChangedSubject.onNext(true)
                    }

    override fun blockUser(userId: Long): Single<ResultObj<Unit>> =
            userRemoteDataSource.blockUser(userId)

    /**
     * Each true signal maps to one getCurrentUser call; an error from that call ends this stream.
     */
    override fun observeUserChanges(): Observable<User> =
            userChangedSubject
                    .filter(TruePredicate)
                    .flatMapSingle { getCurrentUser() }

    /**
     * On Success, tags are added first and groups are saved second, each only after the previous
     * step completes, and then the original result is emitted again. Any error in those steps
     * becomes a Failure, and non-Success results pass through unchanged.
     */
    private fun storeTagsAndGroups(result: ResultObj<CreateUserResult>): Single<ResultObj<CreateUserResult>> =
            when (result) {
                is Success<CreateUserResult> -> Single.just(result.value)
                        .flatMap { tagsLocalDataSource.addWishlistItems(it.tags).toSingleDefault(it) }
                        .flatMap { userGroupsDataSource.saveGroups(result.value.groups).toSingleDefault<ResultObj<CreateUserResult>>(result) }
                        .onErrorReturn(ExceptionWrapper)
                else                           -> Single.just(result)
            }

    /**
     * Password-reset responses go through the same tag and group storage as registration and
     * sign-in.
     */
    override fun updatePassword(password: String, token: String): Single<ResultObj<CreateUserResult>> =
            userRemoteDataSource.updatePassword(password, token)
                    .flatMap { storeTagsAndGroups(it) }

    override fun getProfileCells(user: User): Single<ArrayList<ProfileCell<*>>> = profileLocalDS.fetchMediaGroups(user)

    override fun getWebLinks(user: User): Single<ArrayList<WebLink>> = profileLocalDS.fetchMediaItems(user)

    override fun likeUser(id: Long): Completable = userRemoteDataSource.likeUser(id)

    override fun unlikeUser(id: Long): Completable = userRemoteDataSource.unlikeUser(id)

    override fun fetchUsersFeed(locationId: Long?, username: String?, sexes: List<String>?, hobbyIds: List<Long>?,
                              temperamentIds: List<Long>?, occupationIds: List<Long>?, skillIds: List<Long>?,
                              maritalStatuses: List<String>?, worryIds: List<Long>?, interestIds: List<Long>?,
                              page: Int?, perPage: Int?): Single<List<UserFeed>> =
            userRemoteDataSource.searchUsers(locationId, username, sexes, hobbyIds, temperamentIds, occupationIds,
                    skillIds, maritalStatuses, worryIds, interestIds, page, perPage)

    override fun getShareLink(): Single<String> = userRemoteDataSource.createReferralLink()

    class InvalidEmail(msg: String) : IllegalArgumentException(msg)
    class InvalidName(msg: String) : IllegalArgumentException(msg)
    class InvalidPassword(msg: String) : IllegalArgumentException(msg)
    class InvalidInput(msg: String) : IllegalArgumentException(msg)
}
