package com.pririlin.di

import com.pririlin.data.source.RemoteDefaultSource
import com.pririlin.remote.RemoteServiceFactory

/**
 * This needs no dependencies, so a single object serves all requests and ignores its parameters.
 */
internal object RemoteDefaultDefinition : Function1<org.koin.b.c.a_2, RemoteDefaultSource> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteDefaultSource {

        return RemoteServiceFactory.createRemoteDefaultSource()

    }

}
