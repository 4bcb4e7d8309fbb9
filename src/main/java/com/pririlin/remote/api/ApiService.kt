/*
 * Declares the Retrofit endpoints for checking the app version, looking up groups and locations,
 * and uploading attachments. Each call returns an RxJava Single or Completable that runs the
 * request when subscribed. Relative paths resolve against the base URL of the Retrofit instance
 * that creates the service.
 */
package com.pririlin.remote.api

import com.pririlin.remote.model.AppVersionResponseGson
import com.pririlin.remote.model.GroupsResponse
import com.pririlin.remote.model.InquiryAttachmentGson
import com.pririlin.remote.model.LocationsResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

public interface ApiService {

  public companion object

  @GET(value = "api/v1/app_version")
  public abstract fun checkAppVersion(): Single<AppVersionResponseGson>

  @GET(value = "api/v1/groups")
  public abstract
      /**
       * Each map entry becomes a query parameter that Retrofit URL-encodes, because encoded is
       * false. The wildcard suppression lets Retrofit accept the Any value type.
       */
      fun getGroups(@QueryMap(encoded = false) queryMap: Map<String, @JvmSuppressWildcards Any>):
      Single<GroupsResponse>

  @GET(value = "api/v1/locations")
  public abstract
      fun getLocations(@QueryMap(encoded = false) queryMap: Map<String, @JvmSuppressWildcards Any>):
      Single<LocationsResponse>

  @POST(value = "api/v1/temp_attachments")
  public abstract fun createTempAttachment(@Body body: Map<String, @JvmSuppressWildcards Any>):
      Single<InquiryAttachmentGson>

  /**
   * Uploads the body to the given absolute URL.
   * */
  @PUT
  public abstract fun putFile(@Url urlString: String, @Body body: RequestBody): Completable
}
