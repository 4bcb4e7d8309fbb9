/*
 * Adds create extensions on each API's companion object, so callers can write
 * ApiService.create(retrofit). Each one delegates to Retrofit.create, which builds a proxy that
 * implements the annotated interface.
 */
package com.pririlin.remote.network

import com.pririlin.remote.api.ApiService
import com.pririlin.remote.api.AuthApi
import com.pririlin.remote.api.RemoteApi
import retrofit2.Retrofit

fun ApiService.Companion.create(retrofit: Retrofit): ApiService {
  return retrofit.create(ApiService::class.java)
}

fun AuthApi.Companion.create(retrofit: Retrofit): AuthApi {
  return retrofit.create(AuthApi::class.java)
}

fun RemoteApi.Companion.create(retrofit: Retrofit): RemoteApi {
  return retrofit.create(RemoteApi::class.java)
}
