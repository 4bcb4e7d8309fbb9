package com.pririlin.ui

import com.pririlin.data.repository.AuthService
import com.pririlin.ui.auth.signup.location.CityListViewModel
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class CityListViewModelDefinition(private val scope: ModuleDefinition) :
    Function1<ParameterList, CityListViewModel> {
    /**
     * Ignores the parameters and builds the list view model from the shared AuthService.
     */
    override fun invoke(params: ParameterList) = CityListViewModel(scope.get<AuthService>())
}
