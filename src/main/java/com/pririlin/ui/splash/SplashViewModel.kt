/*
 * Stores one JSON string under the referral_link preference key, reads the referrer_id number back
 * out of it, and removes it. Each of these is a deferred Rx task that touches the preferences only
 * when subscribed.
 */
package com.pririlin.ui.splash

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pririlin.data.repository.SyncSource
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Keeps the referral deep link's parameters (a JSON object) in the referral preferences until
 * sign-up asks for the referrer's id.
 */
class SplashViewModel(private val preferences: SharedPreferences, private val gson: Gson) : SyncSource {

    override fun updateSetting(name: String): Completable =
        Completable.fromAction { preferences.edit().putString(KEY_LINK, name).apply() }

    /**
     * With no stored string, or no referrer_id in it, the Single ends in an error instead of a
     * value.
     */
    override fun fetchReferralId(): Single<Long> = Single.fromCallable {
        gson.fromJson(preferences.getString(KEY_LINK, null), JsonObject::class.java)
            .get(KEY_REFERRER_ID).asLong
    }

    override fun resetSettings(): Completable =
        Completable.fromAction { preferences.edit().remove(KEY_LINK).apply() }

    companion object {
        private const val KEY_LINK = "referral_link"
        private const val KEY_REFERRER_ID = "referrer_id"
    }
}
