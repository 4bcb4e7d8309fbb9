/*
 * Implements ProductApi on top of two network services: AuthApi for account creation, sign-in,
 * social login and password reset, and RemoteApi for user, profile and session calls. Each method
 * builds an RxJava Single or Completable and unwraps the response through small stateless Function
 * objects that pull out the nested user and convert it with RemoteMapper. login, signUp,
 * recoverPassword and signIn check their input first and return a failed Resource with a localized
 * message from the Context without any network call. Errors from several auth flows pass through
 * toErrorResult, which turns known 422 bodies into InvalidInput. Social logins instead turn a 404
 * into NoDataException.
 */
package com.pririlin.remote

import android.content.Context
import com.pririlin.R
import com.pririlin.data.UserRepository
import com.pririlin.data.api.ProductApi
import com.pririlin.data.completableToResult
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.CellGroup
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.data.domain.model.ProfileCell.DescriptionCell
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.toResult
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.request.GoogleSignInRequest
import com.pririlin.remote.request.RegisterUserRequest
import com.pririlin.remote.model.CreateUserResult
import com.pririlin.remote.model.ProfileGson
import com.pririlin.remote.model.ReferralLink
import com.pririlin.remote.user.model.ProfileUpdateGson
import com.pririlin.remote.user.model.QueriesUserGson
import com.pririlin.remote.user.model.QueriesUserResponseGson
import com.pririlin.remote.user.model.UserFeedResponseGson
import com.pririlin.remote.api.AuthApi
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.concurrent.Callable

/**
 * The Context is used only to look up localized message strings. The class keeps no mutable state,
 * so its methods can be called in any order.
 */
class RemoteUserRepository(
    private val sessionService: AuthApi,
    private val securedService: RemoteApi,
    private val context: Context
): ProductApi {

    /**
     * Unwraps the user from CreateUserResult and converts it to an AuthResponse before toResult
     * wraps it in a Resource. No error mapper is passed, so failures here skip toErrorResult.
     */
    override fun fetchCurrentSession(): Single<Resource<UserRepository2.AuthResponse>> =
        securedService.fetchCurrentSession()
            .map(ExtractSessionPayload)
            .map(MapSessionResponse)
            .toResult()
            .subscribeOn(Schedulers.io())

    /**
     * Unlike the auth calls, this returns a plain User, so a failure reaches the subscriber as
     * onError rather than as Resource.Failure.
     */
    override fun getUser(id: Long) =
        securedService.getUser(id)
            .map(ExtractUserPayload)
            .map(MapUserPayload)
            .subscribeOn(Schedulers.io())

    /**
     * fromCallable defers ProfileBuilder until subscription. Because subscribeOn comes last, both
     * building the payload and the request run on the io scheduler.
     */
    override fun updateUser(id: Long, profileCells: List<ProfileCell<*>>,
                      profileWebLinks: List<WebLink>) =
        Single.fromCallable(ProfileBuilder(profileCells, profileWebLinks))
            .flatMap {
                // it is the ProfileUpdateGson produced by ProfileBuilder.call.
                securedService.updateUser(id, it)
            }
            .map(ExtractUserResponse)
            .map(MapUserResponse)
            .subscribeOn(Schedulers.io())

    /**
     * The image URL goes in a one-key body under "url". ignoreElement drops the response and
     * leaves only completion or error. No scheduler is applied here.
     */
    override fun uploadAvatar(id: Long, imageUrl: String) =
        securedService.uploadUserAvatar(id, mapOf("url" to imageUrl))
            .ignoreElement()

    /**
     * A null or blank avatarUrl is sent as null, so "" and "  " become null while "a.png" is kept.
     * All other fields are forwarded unchanged.
     */
    override fun register(param: UserRepository2.CreateUserParam): Single<UserRepository2.AuthResponse> =
        sessionService.register(
            RegisterUserRequest(
                param.name,
                param.password,
                param.email,
                param.avatarUrl.takeIf { it.isNullOrBlank().not() },
                param.locationId,
                param.provider,
                param.fbAccessToken,
                param.fbUserId,
                param.groupIds,
                param.referrerId,
                param.gender,
                param.age
            )
        )
            .map(ExtractRegisterPayload)
            .map(MapRegisterResponse)
            .subscribeOn(Schedulers.io())

    /**
     * The checks run in order: blank email first, then password length. Only the email is sent, to
     * validateEmail. The server reply is replaced by EmptyResultMapper, so success carries no
     * data. Failures go through toErrorResult.
     */
    override fun login(email: String, password: String): Single<Resource<Any>> =
        when {
            email.isBlank() -> context.getString(R.string.email_cant_be_blank)
                .let {
                    Single.just<Resource<Any>>(Resource.Failure(UserRepository.InvalidEmail(it)))
                }
            // Both bounds are inclusive: a 5-character password gets InvalidPassword, while 6 or
            // 100 characters reach the network.
            password.length in 6..100 ->
                sessionService.validateEmail(mapOf("email" to email))
                    .map(EmptyResultMapper)
                    .let { it.toResult(::toErrorResult) }
                    .subscribeOn(Schedulers.io())
            else -> context.getString(R.string.password_validation_rule)
                .let {
                    Single.just<Resource<Any>>(Resource.Failure(UserRepository.InvalidPassword(it)))
                }
        }

    /**
     * The name length must be 3 to 40 inclusive: "Al" fails with InvalidName, "Ann" passes. After
     * that, login applies its email and password rules. The name itself is not sent by this
     * method.
     */
    override fun signUp(email: String, password: String, name: String): Single<Resource<Any>> =
        when {
            name.length !in 3..40 -> context.getString(R.string.name_validation_rule)
                .let {
                    Single.just<Resource<Any>>(Resource.Failure(UserRepository.InvalidName(it)))
                }
            else -> login(email, password)
        }

    /**
     * A blank email fails locally. Otherwise the reset request's reply is discarded, and its
     * errors are mapped by toErrorResult.
     */
    override fun recoverPassword(email: String): Single<Resource<Any>> =
        when {
            email.isBlank() -> context.getString(R.string.email_cant_be_blank)
                .let {
                    Single.just<Resource<Any>>(Resource.Failure(UserRepository.InvalidEmail(it)))
                }
            else ->
                sessionService.requestPasswordReset(mapOf("email" to email))
                    .map(EmptyResultMapperPwd)
                    .let { it.toResult(::toErrorResult) }
                    .subscribeOn(Schedulers.io())
    }

    /**
     * Sends email and password together. No subscribeOn is added, so the request runs wherever the
     * caller subscribes unless the service itself switches threads.
     */
    override fun signIn(email: String, password: String): Single<Resource<UserRepository2.AuthResponse>> =
        when {
            email.isBlank() -> context.getString(R.string.email_cant_be_blank)
                .let {
                    Single.just<Resource<UserRepository2.AuthResponse>>(
                        Resource.failure(UserRepository.InvalidEmail(it))
                    )
                }
            else ->
                sessionService.signIn(mapOf("email" to email, "password" to password))
                    .map(ExtractSignInPayload)
                    .map(MapSignInResponse)
                    .let { it.toResult(::toErrorResult) }
        }

    /**
     * The fallback only changes which error a 404 carries, and WrapFbResult wraps successes only.
     * So failures still arrive as onError, not as Resource.Failure.
     */
    override fun loginWithFacebook(accessToken: String) =
        sessionService.signInFb(mapOf("access_token" to accessToken))
            .subscribeOn(Schedulers.io())
            .map(ExtractFbPayload)
            .map(MapFbResponse)
            .onErrorResumeNext(FacebookErrorFallback)
            .map(WrapFbResult)

    /**
     * Same flow as loginWithFacebook, with the Google token wrapped in GoogleSignInRequest.
     */
    override fun loginWithGoogle(tokenId: String) =
        sessionService.signInWithGoogle(GoogleSignInRequest(tokenId))
            .subscribeOn(Schedulers.io())
            .map(ExtractGooglePayload)
            .map(MapGoogleResponse)
            .onErrorResumeNext(GoogleErrorFallback)
            .map(WrapGoogleResult)


    // Turns known HTTP 422 error bodies into InvalidInput with a localized message.
    private fun <T> toErrorResult(e: Throwable): Resource.Failure<T> {
        // Starts as the original error and is replaced only when a known message matches.
        var ret = e
        if (e is HttpException) {
            // A missing response or error body becomes "", which matches no pattern and keeps the
            // original error.
            val value = e.response()?.errorBody()?.string().orEmpty()
            // Only status 422 is inspected. Any other HTTP code is returned as-is.
            ret = if (e.code() == 422)
                // The first matching branch wins, so a body with both "invalid credentials" and
                // the email error yields invalid_credentials. Matching is on the raw JSON text, so
                // `"email": ["is invalid"]` with a space does not match.
                when {
                    value.contains("invalid credentials") -> context.getString(R.string.invalid_credentials)
                    value.contains("\"email\":[\"is invalid\"]") -> context.getString(R.string.invalid_email)
                    value.contains("\"email\":[\"has already been taken\"]") -> context.getString(R.string.this_email_has_already_been_taken_error)
                    value.contains("\"name\":[\"is too long (maximum is 40 characters)\"]") -> context.getString(R.string.too_long_name_error)
                    value.contains("\"group_ids\":[\"can't be blank\"]") -> context.getString(R.string.blank_groups_array_error)
                    value.contains("\"token\":[\"invalid reset token\"]") -> context.getString(R.string.bad_recovery_link)
                    else -> null
                }?.let {
                    // An unmatched 422 falls through the elvis to the original HttpException.
                    UserRepository.InvalidInput(it)
                } ?: e
            else
                e
        }
        // Always a failure; even non-HTTP errors are wrapped unchanged.
        return Resource.Failure(ret)
    }

    /**
     * subscribeOn is applied before completableToResult converts the completion into a Resource.
     */
    override fun blockUser(id: Long) = securedService.blockUser(id).subscribeOn(Schedulers.io()).completableToResult()

    /**
     * The same password fills both password and password_confirmation. andThen fetches the session
     * only after the reset completes, so a failed reset skips the fetch. Errors from either step
     * go through toErrorResult; for example, an invalid-token 422 becomes bad_recovery_link.
     */
    override fun updatePassword(password: String, token: String): Single<Resource<UserRepository2.AuthResponse>> =
        sessionService.resetPassword(
            mapOf(
                "password" to password,
                "password_confirmation" to password,
                "token" to token
            )
        )
            .andThen(securedService.fetchCurrentSession())
            .map(ExtractPasswordPayload)
            .map(MapPasswordResponse)
            .let { it.toResult(::toErrorResult) }

    /**
     * Passed straight through, with no scheduler or mapping.
     */
    override fun likeUser(id: Long) = securedService.likeUser(id)

    override fun unlikeUser(id: Long) = securedService.unlikeUser(id)

    /**
     * Every filter may be null and is forwarded unchanged to the service.
     */
    override fun searchUsers(locationId: Long?, username: String?, sexes: List<String>?, hobbyIds: List<Long>?, temperamentIds: List<Long>?,
                             occupationIds: List<Long>?, skillIds: List<Long>?, maritalStatuses: List<String>?, worryIds: List<Long>?, interestIds: List<Long>?,
                             page: Int?, perPage: Int?) =
        securedService.searchUsers(locationId, username, sexes, hobbyIds, temperamentIds, occupationIds, skillIds, maritalStatuses, worryIds, interestIds, page, perPage)
            .map(ExtractSearchResults)

    /**
     * Returns only the link string from the ReferralLink response.
     */
    override fun createReferralLink() = securedService.createReferralLink().map(ExtractReferralLink)

    /**
     * Unwraps and maps the returned user in one step.
     */
    override fun deleteUser(id: Long): Single<User> = securedService.deleteUser(id).map(ExtractUserDto)

    /**
     * Each mapper here is a stateless singleton, so one instance is shared across all
     * subscriptions.
     */
    object ExtractSessionPayload : Function<CreateUserResult, ProfileGson> {
        override fun apply(it: CreateUserResult) = it.user
    }
    object MapSessionResponse : Function<ProfileGson, UserRepository2.AuthResponse> {
        override fun apply(it: ProfileGson) = RemoteMapper.toDomain(it)
    }

    object ExtractUserPayload : Function<QueriesUserResponseGson, QueriesUserGson> {
        override fun apply(it: QueriesUserResponseGson) = it.user
    }
    object MapUserPayload : Function<QueriesUserGson, User> {
        override fun apply(it: QueriesUserGson) = RemoteMapper.mapDetailedUser(it)
    }

    object ExtractUserResponse : Function<QueriesUserResponseGson, QueriesUserGson> {
        override fun apply(it: QueriesUserResponseGson) = it.user
    }
    object MapUserResponse : Function<QueriesUserGson, User> {
        override fun apply(it: QueriesUserGson) = RemoteMapper.mapDetailedUser(it)
    }

    /**
     * Replaces any response with a new Any, so callers learn only that the call succeeded.
     */
    object EmptyResultMapper : Function<Any, Any> {
        override fun apply(it: Any) = Any()
    }

    object ExtractUserDto : Function<QueriesUserResponseGson, User> {
        override fun apply(it: QueriesUserResponseGson) = RemoteMapper.mapDetailedUser(it.user)
    }
    object ExtractReferralLink : Function<ReferralLink, String> {
        override fun apply(it: ReferralLink) = it.referralLink
    }
    /**
     * A null users list yields an empty list instead of an error.
     */
    object ExtractSearchResults : Function<UserFeedResponseGson, List<UserFeed>> {
        override fun apply(it: UserFeedResponseGson) =
            it.users?.map(RemoteMapper::mapUserDetails)
                .orEmpty()
    }

    object ExtractRegisterPayload : Function<CreateUserResult, ProfileGson> {
        override fun apply(it: CreateUserResult) = it.user
    }
    object MapRegisterResponse : Function<ProfileGson, UserRepository2.AuthResponse> {
        override fun apply(it: ProfileGson) = RemoteMapper.toDomain(it)
    }

    /**
     * Behaves the same as EmptyResultMapper.
     */
    object EmptyResultMapperPwd : Function<Any, Any> {
        override fun apply(it: Any) = Any()
    }

    object ExtractSignInPayload : Function<CreateUserResult, ProfileGson> {
        override fun apply(it: CreateUserResult) = it.user
    }
    object MapSignInResponse : Function<ProfileGson, UserRepository2.AuthResponse> {
        override fun apply(it: ProfileGson) = RemoteMapper.toDomain(it)
    }

    object ExtractFbPayload : Function<CreateUserResult, ProfileGson> {
        override fun apply(it: CreateUserResult) = it.user
    }
    object MapFbResponse : Function<ProfileGson, UserRepository2.AuthResponse> {
        override fun apply(it: ProfileGson) = RemoteMapper.toDomain(it)
    }
    // A 404 from the server means no account exists yet.
    object FacebookErrorFallback : Function<Throwable, SingleSource<out UserRepository2.AuthResponse>> {
        /**
         * Every branch returns an error, so this never recovers. A 404 becomes NoDataException;
         * other HTTP errors and non-HTTP throwables pass through unchanged.
         */
        override fun apply(it: Throwable): SingleSource<out UserRepository2.AuthResponse> = when (it) {
            is HttpException -> if (it.code() != 404)
                Single.error(it)
            else
                Single.error(NoDataException())
            else ->
                Single.error(it)
        }

    }
    /**
     * Reached only on success, since the fallback never emits a value.
     */
    object WrapFbResult : Function<UserRepository2.AuthResponse, Resource<UserRepository2.AuthResponse>> {
        override fun apply(it: UserRepository2.AuthResponse): Resource<UserRepository2.AuthResponse> = Resource.success(it)
    }

    object ExtractGooglePayload : Function<CreateUserResult, ProfileGson> {
        override fun apply(it: CreateUserResult) = it.user
    }
    object MapGoogleResponse : Function<ProfileGson, UserRepository2.AuthResponse> {
        override fun apply(it: ProfileGson) = RemoteMapper.toDomain(it)
    }
    // A 404 from the server means no account exists yet.
    object GoogleErrorFallback :
        Function<Throwable, SingleSource<out UserRepository2.AuthResponse>> {
        /**
         * Same mapping as FacebookErrorFallback: 404 becomes NoDataException, and anything else is
         * rethrown unchanged.
         */
        override fun apply(it: Throwable): SingleSource<out UserRepository2.AuthResponse> = when (it) {
            is HttpException -> if (it.code() != 404)
                Single.error(it)
            else
                Single.error(NoDataException())
            else ->
                Single.error(it)
        }
    }
    /**
     * Wraps only successful Google results. Errors bypass this and stay onError.
     */
    object WrapGoogleResult :
        Function<UserRepository2.AuthResponse, Resource<UserRepository2.AuthResponse>> {
        override fun apply(it: UserRepository2.AuthResponse): Resource<UserRepository2.AuthResponse> = Resource.success(it)
    }

    /**
     * Used by updatePassword on the session fetched after the reset.
     */
    object ExtractPasswordPayload : Function<CreateUserResult, ProfileGson> {
        override fun apply(it: CreateUserResult) = it.user
    }
    object MapPasswordResponse : Function<ProfileGson, UserRepository2.AuthResponse> {
        override fun apply(it: ProfileGson) = RemoteMapper.toDomain(it)
    }

    // Builds the profile update request from the edited cells and web links.
    class ProfileBuilder(
        private val profileCells: List<ProfileCell<*>>,
        private val profileWebLinks: List<WebLink>
    ) : Callable<ProfileUpdateGson> {

        /**
         * Runs on the thread that subscribes to the fromCallable, which is io here.
         */
        override fun call() = buildProfile()

        /**
         * USERNAME, AGE, GENDER and MARITAL_STATUS must be present as Strings; a LOCATION that is
         * not a numeric id (the city's name) is sent as no location. Otherwise the cast throws. Because this runs inside
         * Single.fromCallable, that exception reaches the subscriber as onError and no update
         * request is sent.
         */
        private fun buildProfile(): ProfileUpdateGson {
            // Keys each DescriptionCell value by its type. If two cells share a type, toMap keeps
            // the last, so USERNAME "a" then "b" sends "b".
            val descriptions = profileCells.filterIsInstance<DescriptionCell>()
                .map {
                    it.type to it.value
        }.toMap()
            val tags = profileCells.filterIsInstance<CellGroup>()
                .map {
                    // Keeps only non-null tag ids, so tags with ids 3, null, 7 send [3, 7].
                    it.type to it.value.mapNotNull(ProfileTag::id)
        }.toMap()
            // Keyed by link type; with duplicate types, the last link wins.
            val links = profileWebLinks.map {
                it.type to it.link
        }.toMap()

            // Optional fields use as?, so a missing cell or a non-String value is sent as null.
            // Missing tag groups are sent as empty lists.
            return ProfileUpdateGson(
                descriptions[CellType.USERNAME] as String,
                (descriptions[CellType.LOCATION] as? String)?.toIntOrNull(),
                descriptions[CellType.ABOUT_ME] as? String,
                descriptions[CellType.PHONE_NUMBER] as? String,

                descriptions[CellType.PLACE_OF_WORK] as? String,
                descriptions[CellType.FUTURE_PLANS] as? String,

                descriptions[CellType.AGE] as String,
                descriptions[CellType.GENDER] as String,
                descriptions[CellType.MARITAL_STATUS] as String,

                links[WebLink.WebLinkType.WEBSITE] as? String,
                links[WebLink.WebLinkType.FACEBOOK] as? String,
                links[WebLink.WebLinkType.INSTAGRAM] as? String,
                links[WebLink.WebLinkType.TELEGRAM] as? String,
                links[WebLink.WebLinkType.TIKTOK] as? String,

                tags[CellType.SKILLS].orEmpty(),
                tags[CellType.HOBBIES].orEmpty(),
                tags[CellType.OCCUPATIONS].orEmpty(),
                tags[CellType.LANGUAGES].orEmpty(),

                tags[CellType.INTERESTS].orEmpty(),
                tags[CellType.WORRIES].orEmpty()
            )
        }
    }
}
