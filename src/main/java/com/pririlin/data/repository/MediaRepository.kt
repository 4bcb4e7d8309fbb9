package com.pririlin.data.repository

import com.pririlin.data.domain.model.UserPhoto
import io.reactivex.Completable
import io.reactivex.Single
import java.util.HashSet

interface MediaRepository {

  fun getAuthHistory(id: Long, offset: Int?, limit: Int?):Single<List<UserPhoto>>

  fun updateAuth(userId: Long, name: String):Single<String>

  fun linkAccount(userId: Long, accountId: Long): Completable

  fun getAuthProviders(): Single<List<String>>

  fun verifyEmail(token: String): Single<String>

  fun resetPassword(email: String): Single<String>

  fun register(email: String): Single<String>

  /**
   * Requires a java.util.HashSet, so duplicate emails are already collapsed; a plain Set must be
   * copied first.
   */
  fun lookupUsers(emails: HashSet<String>): Single<List<String>>

}
