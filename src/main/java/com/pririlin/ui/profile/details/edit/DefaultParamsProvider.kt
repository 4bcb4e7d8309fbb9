package com.pririlin.ui.profile.details.edit

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

// Parameters for the shared profile view model.
object DefaultParamsProvider : () -> DefinitionParameters {

    /**
     * -1L is passed as the sole parameter whenever this provider is used for the shared model.
     */
    override fun invoke(): DefinitionParameters = parametersOf(-1L)
}
