package com.pririlin.di

import com.pririlin.data.source.RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory

/**
 * Factory for a RemoteDataSource bound to one item id given at the call site.
 */
internal class RemoteItemByIdDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, RemoteDataSource> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteDataSource {

        // The caller must supply a Long as the first parameter, or this lookup fails.
        val itemId = parametersHolder.a<Long>()

        return RemoteServiceFactory.createItemByIdSource(org.koin.a.a.b.a_2.a(scope), itemId)

    }

}
