/*
 * Builds the Retrofit services the app calls: a shared ApiService without authentication, a public
 * AuthApi that saves tokens from responses, and a cached RemoteApi that sends the stored token and
 * saves refreshed ones. All of them come from one Retrofit base, so they share the base URL, Gson
 * conversion and RxJava2 call adaptation, and differ only in their OkHttp client.
 */
package com.pririlin.remote.network

import android.content.Context
import com.pririlin.remote.api.ApiService
import com.pririlin.remote.api.AuthApi
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.session.StoreFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceProvider {

  @Volatile
  private var cachedSecuredService: RemoteApi? = null
  private val httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    .addInterceptor(HttpLoggingInterceptor().apply {
      level = HttpLoggingInterceptor.Level.BASIC
    })

  /**
   * The base URL comes from the pririlin.api.url system property, with the default used when it is
   * unset. Retrofit requires the base URL to end in a slash.
   */
  private val retrofit = Retrofit.Builder()
    .client(httpClientBuilder.build())
    .baseUrl(System.getProperty("pririlin.api.url", "https://api.service.example/"))
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()

  val apiService: ApiService = ApiService.create(retrofit)

  fun getPublicService(context: Context): AuthApi {
    // Starts from the shared builder, so this client keeps the logger and then adds token capture
    // after it. A new client and AuthApi are built on every call.
    val okHttpClient = httpClientBuilder.build().newBuilder()
      .addInterceptor(TokenCaptureInterceptor(StoreFactory.instance.create(context)))
      .build()
    val retrofit = retrofit.newBuilder()
      .client(okHttpClient)
      .build()
    return AuthApi.create(retrofit)
  }

  fun getSecuredService(context: Context): RemoteApi {
    val sessionStore = StoreFactory.instance.create(context)
    // Once the RemoteApi is set, later calls get that first instance back, so their context only
    // reaches the store creation above.
    return if (cachedSecuredService != null) {
      cachedSecuredService!!
    } else {
      // Auth runs before logging, so the logger sees the final request; it logs only request
      // and response lines. Token capture sees each response before it is returned.
      val httpClient = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor(sessionStore))
        .addInterceptor(TokenCaptureInterceptor(sessionStore))
        .addInterceptor(HttpLoggingInterceptor().apply {
          level = HttpLoggingInterceptor.Level.BASIC
        })
        .build()
      val retrofit = retrofit.newBuilder()
        .client(httpClient)
        .build()
      val api = RemoteApi.create(retrofit)
      cachedSecuredService = api
      api
    }
  }
}
