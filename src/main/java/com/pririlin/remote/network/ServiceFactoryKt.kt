package com.pririlin.remote.network

import com.pririlin.remote.api.ApiService
import com.pririlin.remote.api.AuthApi
import com.pririlin.remote.api.SecuredService
import retrofit2.Retrofit

/**
 * These extensions let callers write ApiService.create(retrofit) through the empty companion
 * objects.
 */
fun ApiService.Companion.create(retrofit: Retrofit): ApiService {
  return retrofit.create(ApiService::class.java)
}

fun AuthApi.Companion.create(retrofit: Retrofit): AuthApi {
  return retrofit.create(AuthApi::class.java)
}

fun SecuredService.Companion.create(retrofit: Retrofit): SecuredService {
  return retrofit.create(SecuredService::class.java)
}
