/*
 * Provides the FiltersRepository by resolving SharedPreferences from the Koin scope with the
 * filters name string as a parameter, then wrapping it with
 * GsonModelMapper.providePreferencesStore.
 */
package com.pririlin.di

import android.content.SharedPreferences
import com.pririlin.data.api.local.FiltersRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class FilterPreferencesDefinition(private val scope: Scope) : Function1<DefinitionParameters, FiltersRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): FiltersRepository {
        val sharedPreferences =
                scope.get<SharedPreferences>(null, SharedPreferenceNameFiltersProvider)
        return GsonModelMapper.providePreferencesStore(sharedPreferences)
    }

    /**
     * Called during the SharedPreferences lookup to build its parameters, so the SharedPreferences
     * definition receives the filters name as its first parameter.
     */
    private object SharedPreferenceNameFiltersProvider : Function0<DefinitionParameters> {
        override fun invoke(): DefinitionParameters {
            return parametersOf("SHARED_PREFERENCE_NAME_FILTERS")
        }
    }
}
