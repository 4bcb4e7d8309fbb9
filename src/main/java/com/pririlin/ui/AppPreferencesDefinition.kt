/*
 * Supplies Koin with a definition function that resolves the scope's UserRepository2 and wraps it
 * in a new AppPreferences; the definition parameters passed to invoke are ignored.
 */
package com.pririlin.ui

import com.pririlin.data.repository.UserRepository2
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds [AppPreferences] from the resolved [UserRepository2]. */
class AppPreferencesDefinition(private val scope: Scope) : (DefinitionParameters) -> AppPreferences {
    override fun invoke(p1: DefinitionParameters): AppPreferences {
        val userRepository2 = scope.get<UserRepository2>()
        return AppPreferences(userRepository2)
    }
}
