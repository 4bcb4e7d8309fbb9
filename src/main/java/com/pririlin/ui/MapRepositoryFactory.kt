package com.pririlin.ui

import com.pririlin.ui.map.MapRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class MapRepositoryFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> MapRepository {
    override fun invoke(params: ParameterList): MapRepository {
        // Resolves the data source by the name REMOTE_QUERIES_DS, so renaming that binding breaks
        // this lookup.
        return MapRepository(scope.get("REMOTE_QUERIES_DS"))
    }
}
