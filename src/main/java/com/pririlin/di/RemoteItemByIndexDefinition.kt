package com.pririlin.di

import com.pririlin.data.source.RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory

/**
 * Factory for an index-based RemoteDataSource that takes a Long supplied by the caller.
 */
internal class RemoteItemByIndexDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, RemoteDataSource> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteDataSource {

        // The caller must supply a Long as the first parameter, or this lookup fails.
        val itemId = parametersHolder.a<Long>()

        return RemoteServiceFactory.createItemByIndexSource(org.koin.a.a.b.a_2.a(scope), itemId)

    }

}
