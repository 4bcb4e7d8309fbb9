/*
 * User account calls cover email, Google and Facebook sign-in, sign-up, password recovery and
 * update, profile edits, search, blocking and liking. Most auth calls emit an AuthResponse wrapped
 * in Resource. register emits it bare, while signUp, login and recoverPassword emit Resource<Any>
 * with no typed body.
 */
package com.pririlin.data.api

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Completable
import io.reactivex.Single

interface ProductApi {
    /**
     * Auth lookups wrap AuthResponse in Resource, but register emits a bare AuthResponse.
     */
    fun loginWithGoogle(tokenId: String) : Single<Resource<UserRepository2.AuthResponse>>
    /**
     * signUp and login both emit Resource<Any>. signIn takes the same email and password but
     * yields a typed AuthResponse.
     */
    fun signUp(email: String, password: String, name: String)
            : Single<Resource<Any>>
    fun signIn(email: String, password: String)
            : Single<Resource<UserRepository2.AuthResponse>>
    fun updatePassword(password: String, token: String)
            : Single<Resource<UserRepository2.AuthResponse>>
    fun register(param: UserRepository2.CreateUserParam)
            : Single<UserRepository2.AuthResponse>
    /**
     * Deleting emits the User rather than completing empty.
     */
    fun deleteUser(id: Long) : Single<User>
    fun getUser(id: Long) : Single<User>
    fun loginWithFacebook(accessToken: String)
            : Single<Resource<UserRepository2.AuthResponse>>
    /**
     * Takes no arguments, so the session it reports depends on state the implementation keeps.
     */
    fun fetchCurrentSession()
            : Single<Resource<UserRepository2.AuthResponse>>
    /**
     * Blocking wraps Unit in Resource, while liking and unliking return Completable.
     */
    fun blockUser(id: Long) : Single<Resource<Unit>>
    /**
     * Sends profile cells and web links together for one user id and emits the resulting User.
     */
    fun updateUser(
        id: Long, profileCells: List<ProfileCell<*>>,
        profileWebLinks: List<WebLink>
    ) : Single<User>
    fun uploadAvatar(id: Long, imageUrl: String) : Completable
    fun recoverPassword(email: String) : Single<Resource<Any>>
    /**
     * All filter lists are required but may be empty. Only locationId, page and perPage are
     * nullable.
     */
    fun searchUsers(
        locationId: Long?,
        username: String?,
        sexes: List<String>?,
        hobbyIds: List<Long>?,
        temperamentIds: List<Long>?,
        occupationIds: List<Long>?,
        skillIds: List<Long>?,
        maritalStatuses: List<String>?,
        worryIds: List<Long>?,
        interestIds: List<Long>?,
        page: Int?,
        perPage: Int?
    ) : Single<List<UserFeed>>
    /**
     * Takes no input and emits the link as a String.
     */
    fun createReferralLink() : Single<String>
    fun login(email: String, password: String)
            : Single<Resource<Any>>
    fun likeUser(id: Long) : Completable
    fun unlikeUser(id: Long) : Completable
}
