/*
 * Provides the LocationRepository by passing the BoxStore resolved from the Koin scope to
 * GsonModelMapper.provideLocationRepository, so a BoxStore definition must also be registered.
 */
package com.pririlin.di

import com.pririlin.data.api.LocationRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ModelMapperConfigDefinition(private val scope: Scope) : Function1<DefinitionParameters, LocationRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): LocationRepository {
        return GsonModelMapper.provideLocationRepository(scope.get<BoxStore>())
    }

}
