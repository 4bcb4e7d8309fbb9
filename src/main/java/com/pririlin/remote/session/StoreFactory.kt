/*
 * Creates a SessionStore backed by a private SharedPreferences file, where the token is read and
 * written under one key; instance is a shared factory.
 */
package com.pririlin.remote.session

import android.content.Context
import android.content.SharedPreferences
import com.pririlin.data.api.SessionStore

/**
 * Builds the SessionStore that keeps the session token in the app's shared preferences.
 */
class StoreFactory {

    fun create(context: Context): SessionStore =
        PreferencesSessionStore(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    private class PreferencesSessionStore(private val prefs: SharedPreferences) : SessionStore {
        // Reads as empty text when nothing was saved, so loadPreference never returns null here.
        // Writes use apply, which updates memory at once and saves to disk later.
        override var token: String
            get() = prefs.getString(KEY_TOKEN, "") ?: ""
            set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

        override fun savePreference(jwtToken: String) {
            token = jwtToken
        }

        override fun loadPreference(): String? = token
    }

    companion object {
        private const val PREFS_NAME = "SHARED_PREFERENCE_NAME_SESSION"
        private const val KEY_TOKEN = "token"
        val instance = StoreFactory()
    }
}
