package com.pririlin.data.api

import com.pririlin.data.domain.model.AppVersion
import io.reactivex.Single

/**
 * Emits the result of one profile fetch as a single AppVersion, or an error.
 */
interface ProfileApi {
    fun fetchProfile(): Single<AppVersion>
}
