package com.pririlin.remote.network

import com.pririlin.data.api.SessionStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Sends the stored session token as the Authorization header when one is present.
 * */
class AuthInterceptor(private val sessionStore: SessionStore) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request: Request = chain.request()
    // The token is sent as the raw header value, with no scheme prefix. An empty token means no
    // Authorization header is added.
    val response: Response = if (sessionStore.token.isNotEmpty()) {
      chain.proceed(
        request.newBuilder()
          .header("Authorization", sessionStore.token)
          .build()
      )
    } else {
      chain.proceed(request)
    }
    return response
  }
}
