package com.pririlin.di

import com.pririlin.data.source.SessionStore
import com.pririlin.remote.session.SessionRemoteFactory

/**
 * Factory for the SessionStore, built from a value taken from the scope.
 */
internal class RemoteDataSourceDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, SessionStore> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): SessionStore {
        // Each call creates a new SessionStore; nothing here caches it.
        return SessionRemoteFactory.createSessionStore(org.koin.a.a.b.a_2.a(scope))
    }

}
