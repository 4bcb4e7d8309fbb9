/*
 * Builds a CityListViewModel for Koin from the scope's AuthService; the definition parameters
 * passed to invoke are never read.
 */
package com.pririlin.ui

import com.pririlin.data.repository.AuthService
import com.pririlin.ui.auth.signup.location.CityListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class CityListViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, CityListViewModel> {
    override fun invoke(params: DefinitionParameters) = CityListViewModel(scope.get<AuthService>())
}
