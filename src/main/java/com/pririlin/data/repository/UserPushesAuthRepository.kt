/*
 * Declares three Rx calls that only report completion or failure.
 */
package com.pririlin.data.repository

import io.reactivex.Completable

interface UserPushesAuthRepository {
  fun login(): Completable

  fun resetCache(): Completable

  fun flushCache(): Completable
}
