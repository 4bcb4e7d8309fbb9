package com.pririlin.di

import android.content.SharedPreferences
import com.pririlin.data.source.local.FiltersRepository
import com.pririlin.local.gsonmodels.GsonModelMapper

/**
 * Factory for the FiltersRepository, which needs SharedPreferences selected by the filters name.
 */
internal class FilterPreferencesDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, FiltersRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): FiltersRepository {
        // The provider passes the filters name, so this lookup can get a different instance from
        // other SharedPreferences lookups.
        val sharedPreferences =
                scope.f().a().a(org.koin.b.b.d("", SharedPreferences::class, null, SharedPreferenceNameFiltersProvider)) as SharedPreferences
        return GsonModelMapper.createFiltersRepository(sharedPreferences)
    }

    /**
     * This supplies the filters name as the parameter for the SharedPreferences lookup.
     */
    private object SharedPreferenceNameFiltersProvider : Function0<org.koin.b.c.a_2> {
        override fun invoke(): org.koin.b.c.a_2 {
            return org.koin.b.c.b_2.a("SHARED_PREFERENCE_NAME_FILTERS")
        }
    }
}
