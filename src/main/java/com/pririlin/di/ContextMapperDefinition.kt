/*
 * Supplies the PathSource by handing the Context resolved from the Koin scope to
 * GsonModelMapper.provideCacheStorage; definition parameters are not used.
 */
package com.pririlin.di

import android.content.Context
import com.pririlin.data.api.PathSource
import com.pririlin.local.gsonmodels.GsonModelMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ContextMapperDefinition(private val scope: Scope) : Function1<DefinitionParameters, PathSource> {

    override fun invoke(parametersHolder: DefinitionParameters): PathSource {
        return GsonModelMapper.provideCacheStorage(scope.get<Context>())
    }

}
