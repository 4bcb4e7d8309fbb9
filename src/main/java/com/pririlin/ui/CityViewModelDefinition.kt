package com.pririlin.ui

import com.pririlin.data.repository.AuthService
import com.pririlin.ui.auth.signup.location.city.CityViewModel
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Takes no parameters; the view model depends only on the AuthService binding.
 */
internal class CityViewModelDefinition(private val scope: ModuleDefinition) :
    Function1<ParameterList, CityViewModel> {
    override fun invoke(params: ParameterList) = CityViewModel(scope.get<AuthService>())
}
