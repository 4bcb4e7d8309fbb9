package com.pririlin.di

import com.pririlin.data.source.RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory

/**
 * Factory for a key-based RemoteDataSource that still takes a Long supplied by the caller.
 */
internal class RemoteItemByKeyDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, RemoteDataSource> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteDataSource {

        // The caller must supply a Long as the first parameter, or this lookup fails.
        val itemId = parametersHolder.a<Long>()

        return RemoteServiceFactory.createItemByKeySource(org.koin.a.a.b.a_2.a(scope), itemId)

    }

}
