/*
 * Returns the DefaultMapper made by GsonModelMapper.createDefaultMapper; as an object with no
 * scope it has no dependencies and ignores its parameters.
 */
package com.pririlin.di

import com.pririlin.data.source.DefaultMapper
import com.pririlin.local.gsonmodels.GsonModelMapper
import org.koin.core.parameter.DefinitionParameters

internal object DefaultMapperDefinition : Function1<DefinitionParameters, DefaultMapper> {

    override fun invoke(parametersHolder: DefinitionParameters): DefaultMapper {
        return GsonModelMapper.createDefaultMapper()
    }

}
