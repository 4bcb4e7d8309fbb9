/*
 * Declares a one-shot read of the AppVersion model.
 */
package com.pririlin.data.repository

import com.pririlin.data.domain.model.AppVersion
import io.reactivex.Single

interface LocalStore {
    fun getAppVersion(): Single<AppVersion>
}
