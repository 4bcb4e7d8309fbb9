/*
 * Provides the TokenRepository as a TokenLocalDs over SharedPreferences resolved from the Koin
 * scope. The lookup passes the Firebase name string as a parameter and uses no qualifier, so the
 * SharedPreferences binding is chosen by type alone.
 */
package com.pririlin.di

import android.content.SharedPreferences
import com.pririlin.data.api.TokenRepository
import com.pririlin.local.gsonmodels.enummap.TokenLocalDs
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class FirebasePreferencesDefinition(private val scope: Scope) : Function1<DefinitionParameters, TokenRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): TokenRepository {
        val sharedPreferences =
                scope.get<SharedPreferences>(null, SharedPreferenceNameFirebaseProvider)
        return TokenLocalDs(sharedPreferences)
    }

    /**
     * Called during resolution to build the parameter list that holds the preferences name.
     */
    private object SharedPreferenceNameFirebaseProvider : Function0<DefinitionParameters> {
        override fun invoke(): DefinitionParameters {
            return parametersOf("SHARED_PREFERENCE_NAME_FIREBASE")
        }
    }

}
