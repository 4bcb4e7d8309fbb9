package com.pririlin.data.api

import com.pririlin.data.domain.model.AppVersion
import io.reactivex.Single

/**
 * Emits the result of one app version fetch as a single AppVersion, or an error.
 */
interface ProfileApi {
    fun fetchAppVersion(): Single<AppVersion>
}
