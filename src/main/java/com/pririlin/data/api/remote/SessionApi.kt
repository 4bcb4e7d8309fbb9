/*
 * Declares a login call that only completes and a one-shot fetch of session strings.
 */
package com.pririlin.data.api.remote

import io.reactivex.Completable
import io.reactivex.Single

interface SessionApi {
  fun login(email: String, password: String): Completable
  fun getSessions(): Single<List<String>>
}
