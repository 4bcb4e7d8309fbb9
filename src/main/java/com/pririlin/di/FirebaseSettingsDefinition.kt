package com.pririlin.di

import android.content.SharedPreferences
import com.pririlin.data.source.UserPushesAuth
import com.pririlin.local.gsonmodels.enummap.UserPushesAuthLocalDs

/**
 * Factory for UserPushesAuth, stored in SharedPreferences selected by the firebase name.
 */
internal class FirebaseSettingsDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, UserPushesAuth> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): UserPushesAuth {
        // The same name as FirebasePreferencesDefinition means both objects look up the same
        // preferences.
        val sharedPreferences =
                scope.f().a().a(org.koin.b.b.d("", SharedPreferences::class, null, SharedPreferenceNameFirebaseLookup)) as SharedPreferences

        return UserPushesAuthLocalDs(sharedPreferences)
    }

    /**
     * If this name changes, push-auth data and tokens will no longer share preferences.
     */
    private object SharedPreferenceNameFirebaseLookup : Function0<org.koin.b.c.a_2> {
        override fun invoke(): org.koin.b.c.a_2 {
            return org.koin.b.c.b_2.a("SHARED_PREFERENCE_NAME_FIREBASE")
        }
    }

}
