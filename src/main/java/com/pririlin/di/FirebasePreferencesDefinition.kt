package com.pririlin.di

import android.content.SharedPreferences
import com.pririlin.data.source.TokenRepository
import com.pririlin.local.gsonmodels.enummap.TokenLocalDs

/**
 * Factory for the TokenRepository, stored in SharedPreferences selected by the firebase name.
 */
internal class FirebasePreferencesDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, TokenRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): TokenRepository {
        // The provider passes the firebase name; FirebaseSettingsDefinition passes the same name.
        val sharedPreferences =
                scope.f().a().a(org.koin.b.b.d("", SharedPreferences::class, null, SharedPreferenceNameFirebaseProvider)) as SharedPreferences
        return TokenLocalDs(sharedPreferences)
    }

    /**
     * This must stay equal to the name in FirebaseSettingsDefinition for both lookups to ask for
     * the same preferences.
     */
    private object SharedPreferenceNameFirebaseProvider : Function0<org.koin.b.c.a_2> {
        override fun invoke(): org.koin.b.c.a_2 {
            return org.koin.b.c.b_2.a("SHARED_PREFERENCE_NAME_FIREBASE")
        }
    }

}
