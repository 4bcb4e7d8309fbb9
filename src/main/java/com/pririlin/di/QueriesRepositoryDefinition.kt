package com.pririlin.di

import com.pririlin.data.QueriesRepositoryImpl
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.source.LocationRepository
import com.pririlin.data.source.QueriesDataSource

/**
 * Factory for the QueriesRepository, which needs both a data source and a location repository from
 * the scope.
 */
internal class QueriesRepositoryDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, QueriesRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): QueriesRepository {
        // Each lookup is cast to its own type and throws ClassCastException on a mismatch.
        val dataSource =
                scope.f().a().a(org.koin.b.b.d("", QueriesDataSource::class, null, org.koin.b.c.b_2.a())) as QueriesDataSource
        val locationRepository =
                scope.f().a().a(org.koin.b.b.d("", LocationRepository::class, null, org.koin.b.c.b_2.a())) as LocationRepository
        // The constructor takes the data source first and the location repository second.
        return QueriesRepositoryImpl(dataSource, locationRepository)
    }

}
