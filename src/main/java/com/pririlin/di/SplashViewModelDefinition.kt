/*
 * Koin definition that builds a SplashViewModel, returned as SyncSource, from two scope lookups:
 * SharedPreferences resolved with no qualifier but with the parameters from
 * ReferralPrefsNameProvider, and the unqualified Gson.
 */
package com.pririlin.di

import android.content.SharedPreferences

import com.google.gson.Gson
import com.pririlin.data.repository.SyncSource
import com.pririlin.ui.splash.SplashViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters


class SplashViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> SyncSource {
    override fun invoke(it: DefinitionParameters): SyncSource {
        val preferences: SharedPreferences = this.scope.get(null, ReferralPrefsNameProvider)
        val gson: Gson = this.scope.get()
        return SplashViewModel(
            preferences,
            gson
        )
    }
}
