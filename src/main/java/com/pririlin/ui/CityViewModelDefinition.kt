/*
 * Builds a CityViewModel for Koin by resolving AuthService from the given scope; any definition
 * parameters passed in are ignored.
 */
package com.pririlin.ui

import com.pririlin.data.repository.AuthService
import com.pririlin.ui.auth.signup.city.CityViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class CityViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, CityViewModel> {
    override fun invoke(params: DefinitionParameters) = CityViewModel(scope.get<AuthService>())
}
