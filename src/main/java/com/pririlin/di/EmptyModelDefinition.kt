/*
 * Returns a newly constructed EmptyModel on every call, with no dependencies, and ignores the
 * definition parameters.
 */
package com.pririlin.di

import com.pririlin.data.model.EmptyModel
import org.koin.core.parameter.DefinitionParameters

internal object EmptyModelDefinition : Function1<DefinitionParameters, EmptyModel> {

    override fun invoke(parametersHolder: DefinitionParameters): EmptyModel {
        return EmptyModel()
    }

}
