/*
 * Stores and reads one Long id in SharedPreferences behind RxJava types, so the preference access
 * happens only when the returned Completable or Single is subscribed.
 */
package com.pririlin.local.gsonmodels.enummap

import android.content.SharedPreferences

import com.pririlin.data.api.CounterApi

import io.reactivex.Completable
import io.reactivex.Single

class UserPushesAuthLocalDs(
    private val sharedPref: SharedPreferences,
) : CounterApi {

    override fun savePushesAuthId(id: Long): Completable = Completable.fromAction {
        // apply() writes to disk in the background, so completion means only that the in-memory
        // value is set.
        sharedPref.edit()
            .putLong(
                SHARED_PREF_KEY_PUSHES_AUTH_ID,
                id
            )
            .apply()
    }

    override fun getPushesAuthId(): Single<Long> = Single.fromCallable {
        // Gives -1 when no id has been saved yet.
        sharedPref.getLong(SHARED_PREF_KEY_PUSHES_AUTH_ID, -1)
    }

    companion object {
        private const val SHARED_PREF_KEY_PUSHES_AUTH_ID =
            "com.pririlin.local.gsonmodels.ds.UserPushesAuthLocalDs.SHARED_PREF_KEY_PUSHES_AUTH_ID"
    }
}
