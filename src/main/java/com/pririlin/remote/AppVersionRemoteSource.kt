/*
 * Fetches the app version from the common service and maps the response's appVersion field to the
 * domain AppVersion through RemoteMapper.
 */
package com.pririlin.remote

import com.pririlin.data.api.ProfileApi
import com.pririlin.data.domain.model.AppVersion
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.AppVersionResponseGson
import com.pririlin.remote.api.ApiService
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class AppVersionRemoteSource(
    private val commonService: ApiService
) : ProfileApi {

  override fun fetchAppVersion(): Single<AppVersion> {
    // subscribeOn moves the subscription onto the io scheduler; the thread results are observed on
    // is left to the caller.
    return commonService.checkAppVersion()
        .map(AppVersionMapper)
        .subscribeOn(Schedulers.io())
  }

  private object AppVersionMapper : Function<AppVersionResponseGson, AppVersion> {
    override fun apply(
        t: AppVersionResponseGson
    ): AppVersion {
      return RemoteMapper.mapAppVersion(t.appVersion)
    }
  }
}
