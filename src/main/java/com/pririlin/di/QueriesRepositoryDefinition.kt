/*
 * Builds the QueryRepository implementation as a QueriesRepository from a GroupApi and a
 * LocationRepository, both resolved from the Koin scope.
 */
package com.pririlin.di

import com.pririlin.data.QueryRepository as QueriesRepositoryImpl
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.api.LocationRepository
import com.pririlin.data.api.GroupApi as QueriesDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class QueriesRepositoryDefinition(private val scope: Scope) : Function1<DefinitionParameters, QueriesRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): QueriesRepository {
        // GroupApi is resolved here without parameters, so its definition must not require the
        // Long id that the remote item definitions read.
        val dataSource =
                scope.get<QueriesDataSource>()
        val locationRepository =
                scope.get<LocationRepository>()
        return QueriesRepositoryImpl(dataSource, locationRepository)
    }

}
