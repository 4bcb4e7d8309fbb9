/*
 * Builds a MapRepository from the data source registered in the Koin scope under the qualifier
 * name "REMOTE_QUERIES_DS". The definition parameters are ignored.
 */
package com.pririlin.ui

import com.pririlin.ui.map.MapRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named

internal class MapRepositoryFactory(private val scope: Scope) :
    (DefinitionParameters) -> MapRepository {
    override fun invoke(params: DefinitionParameters): MapRepository {
        return MapRepository(scope.get(named("REMOTE_QUERIES_DS")))
    }
}
