package com.pririlin.di

import com.pririlin.data.source.RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory

/**
 * Factory for the general RemoteDataSource, built from a value taken from the scope.
 */
internal class RemoteListDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, RemoteDataSource> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteDataSource {

        // Each call creates a new source; nothing here caches it.
        return RemoteServiceFactory.createRemoteDataSource(org.koin.a.a.b.a_2.a(scope))

    }

}
