package com.pririlin.di

import com.pririlin.data.source.remote.RemoteCount
import com.pririlin.remote.RemoteServiceFactory

/**
 * Factory for RemoteCount, built from a value taken from the scope.
 */
internal class RemoteCountDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, RemoteCount> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteCount {

        return RemoteServiceFactory.createRemoteCount(org.koin.a.a.b.a_2.a(scope))

    }

}
