/*
 * Passes each response through unchanged, after copying any authorization header into the session
 * store so that later authenticated requests send the new token.
 */
package com.pririlin.remote.network

import com.pririlin.data.api.SessionStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stores the token returned in the response's authorization header.
 * */
class TokenCaptureInterceptor(private val sessionStore: SessionStore) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val response: Response = chain.proceed(chain.request())
    response.headers().get("authorization")?.let { sessionStore.token = it }
    return response
  }
}
