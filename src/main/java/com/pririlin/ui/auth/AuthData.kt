package com.pririlin.ui.auth

import android.os.Bundle

/**
 * Data that may be retrieved when user signs in with social service
 * Used to easily propagate candidate fields to SignUp activity
 */
data class AuthData(
    val name: String?,
    val email: String?,
    val avatarUrl: String?,
    val provider: String,
    val fbAccessToken: String?,
    val fbUserId: String?
) {

    /**
     * Copy [AuthData]properties to a [Bundle] object
     */
    fun toBundle(): Bundle {
        // Each key carries the full class name so the values cannot clash with other extras in the
        // same intent.
        val bundle = Bundle().apply {
            putString(KEY_NAME, name)
            putString(KEY_EMAIL, email)
            putString(KEY_AVATAR_URL, avatarUrl)
            putString(KEY_PROVIDER, provider)
            putString(KEY_FB_ACCESS_TOKEN, fbAccessToken)
            putString(KEY_FB_USER_ID, fbUserId)
        }
        return bundle
    }

    /** Companion object provides key names and factory function */
    companion object {

        private const val KEY_NAME = "com.pririlin.ui.auth.AuthData.name"
        private const val KEY_EMAIL = "com.pririlin.ui.auth.AuthData.email"
        private const val KEY_AVATAR_URL = "com.pririlin.ui.auth.AuthData.avatarUrl"
        private const val KEY_PROVIDER = "com.pririlin.ui.auth.AuthData.provider"
        private const val KEY_FB_ACCESS_TOKEN = "com.pririlin.ui.auth.AuthData.fbAccessToken"
        private const val KEY_FB_USER_ID = "com.pririlin.ui.auth.AuthData.fbUserId"

        /**
         * Factory function reconstructing a valid [AuthData] object
         * from a supplied [bundle].
         */
        fun fromBundle(bundle: Bundle): AuthData {
            // Keys missing from the bundle come back null, so a partly filled bundle still yields
            // an object.
            return AuthData(
                bundle.getString(KEY_NAME, null),
                bundle.getString(KEY_EMAIL, null),
                bundle.getString(KEY_AVATAR_URL, null),
                bundle.getString(KEY_PROVIDER, "email"),
                bundle.getString(KEY_FB_ACCESS_TOKEN, null),
                bundle.getString(KEY_FB_USER_ID, null)
            )
        }

    }
    
}
