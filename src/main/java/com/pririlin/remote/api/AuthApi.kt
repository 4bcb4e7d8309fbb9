/*
 * Declares Retrofit endpoints for signing in with a map body, with Google or with Facebook,
 * registering, checking an e-mail and requesting or applying a password reset. Each call returns
 * an RxJava type that sends its request only once subscribed.
 */
package com.pririlin.remote.api

import com.pririlin.remote.model.CreateUserResult
import com.pririlin.remote.request.GoogleSignInRequest
import com.pririlin.remote.request.RegisterUserRequest

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Authentication endpoints: sign-in, registration, e-mail validation and password reset.
 */
interface AuthApi {

    @POST("api/v1/auth/users/session")
    fun signIn(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<CreateUserResult>

    @POST("api/v1/auth/users/session/google_oauth")
    fun signInWithGoogle(
        @Body body: GoogleSignInRequest,
    ): Single<CreateUserResult>

    @POST("api/v1/auth/users/session/facebook_oauth")
    fun signInFb(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<CreateUserResult>

    @POST("api/v1/auth/users/registration")
    fun register(
        @Body body: RegisterUserRequest,
    ): Single<CreateUserResult>

    @POST("api/v1/auth/users/registration/validate_email")
    fun validateEmail(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<Any>

    @POST("api/v1/auth/users/password")
    fun requestPasswordReset(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<Any>

    /**
     * Unlike the other paths here, the leading slash makes Retrofit resolve this one from the host
     * root rather than under the base URL's path. Completable discards the reply body and fails on
     * a non-2xx status.
     */
    @PUT("/api/v1/auth/users/password")
    fun resetPassword(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Completable

    companion object
}
