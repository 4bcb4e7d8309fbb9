/*
 * Implements LocalStore by forwarding the app-version request to the ProfileApi and returning its
 * Single unchanged.
 */
package com.pririlin.data

import com.pririlin.data.api.ProfileApi
import com.pririlin.data.repository.LocalStore
import com.pririlin.data.domain.model.AppVersion
import io.reactivex.Single

class CurrentUserDataSource(private val dataSource: ProfileApi) : LocalStore {

    override fun getAppVersion(): Single<AppVersion> =
        dataSource.fetchAppVersion()
}
