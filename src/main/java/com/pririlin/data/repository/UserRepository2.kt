/*
 * Declares user account, profile and social operations over Rx. Sign-up, sign-in and password
 * calls return Resource-wrapped results, the social logins, likes and avatar upload only complete,
 * and observeUserChanges streams User updates. The nested CreateUserParam carries registration
 * input, and AuthResponse carries the user, groups and tags that the authentication calls return.
 */
package com.pririlin.data.repository

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Author
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.domain.model.WebLink
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserRepository2 {
  fun getUser(id: Long): Single<User>

  fun getShareLink(): Single<String>

  fun register(param: CreateUserParam): Single<Resource<AuthResponse>>

  /**
   * cells holds ProfileCell values of any type argument, and locationId may be null.
   */
  fun saveUser(userId: Long, locationId: Long?, cells: List<ProfileCell<*>>,
               links: List<WebLink>): Single<User>

  fun getWebLinks(user: User): Single<ArrayList<WebLink>>

  fun getCurrentUser(): Single<User>

  fun signIn(email: String, password: String): Single<Resource<AuthResponse>>

  fun observeUserChanges(): Observable<User>

  fun loginWithGoogle(tokenId: String): Completable

  fun loginWithFacebook(accessToken: String, fbUserId: String): Completable

  fun login(email: String, password: String): Single<Resource<Any>>

  fun signUp(email: String, password: String, name: String): Single<Resource<Any>>

  /**
   * register, signIn and updatePassword share the Resource<AuthResponse> result shape.
   */
  fun updatePassword(password: String, token: String): Single<Resource<AuthResponse>>

  fun recoverPassword(email: String): Single<Resource<Any>>

  fun unlikeUser(id: Long): Completable

  /**
   * Every filter defaults to null, so callers pass only the named arguments they need; page and
   * perPage also default to null.
   */
  fun fetchUsersFeed(locationId: Long? = null, username: String? = null, sexes: List<String>? = null,
                     hobbyIds: List<Long>? = null, temperamentIds: List<Long>? = null,
                     occupationIds: List<Long>? = null, skillIds: List<Long>? = null,
                     maritalStatuses: List<String>? = null, worryIds: List<Long>? = null,
                     interestIds: List<Long>? = null, page: Int? = null, perPage: Int? = null): Single<List<UserFeed>>

  fun uploadAvatar(userId: Long, imageUrl: String): Completable

  fun deleteUser(id: Long): Single<User>

  fun clearSession(): Completable

  fun blockUser(userId: Long): Single<Resource<Unit>>

  fun likeUser(id: Long): Completable

  fun getProfileCells(user: User): Single<ArrayList<ProfileCell<*>>>

  fun fetchCurrentUser(): Single<User>

  /**
   * fbAccessToken and fbUserId are var, so they can be set after construction while the other
   * properties stay fixed; because groupIds is a Set, duplicate group ids collapse.
   */
  data class CreateUserParam(val name: String,
                             val password: String,
                             val email: String,
                             val avatarUrl: String?,
                             val locationId: Long?,
                             val provider: String?,
                             var fbAccessToken: String?,
                             var fbUserId: String?,
                             val groupIds: Set<Long>,
                             val referrerId: Long,
                             val gender: String,
                             val age: String
  )

  /**
   * Pairs the Author with its Group2 and Tag lists.
   */
  data class AuthResponse(val user: Author, val groups: List<Group2>, val tags: List<Tag>)
}
