/*
 * Provides the CounterApi, imported under the alias UserPushesAuth, as a UserPushesAuthLocalDs
 * backed by SharedPreferences resolved from the Koin scope.
 */
package com.pririlin.di

import android.content.SharedPreferences
import com.pririlin.data.api.CounterApi as UserPushesAuth
import com.pririlin.local.gsonmodels.enummap.UserPushesAuthLocalDs
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class FirebaseSettingsDefinition(private val scope: Scope) : Function1<DefinitionParameters, UserPushesAuth> {

    override fun invoke(parametersHolder: DefinitionParameters): UserPushesAuth {
        val sharedPreferences =
                scope.get<SharedPreferences>(null, SharedPreferenceNameFirebaseLookup)

        return UserPushesAuthLocalDs(sharedPreferences)
    }

    /**
     * Passes the same name string as FirebasePreferencesDefinition, so both lookups ask the
     * SharedPreferences definition for the same named preferences.
     */
    private object SharedPreferenceNameFirebaseLookup : Function0<DefinitionParameters> {
        override fun invoke(): DefinitionParameters {
            return parametersOf("SHARED_PREFERENCE_NAME_FIREBASE")
        }
    }

}
