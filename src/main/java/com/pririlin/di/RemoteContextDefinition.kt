package com.pririlin.di

import android.content.Context
import com.pririlin.data.source.RemoteContext
import com.pririlin.remote.RemoteServiceFactory

/**
 * Factory for RemoteContext, built from the Android Context registered in the scope.
 */
internal class RemoteContextDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, RemoteContext> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): RemoteContext {
        // The cast throws ClassCastException if the lookup does not yield a Context.
        return RemoteServiceFactory.createRemoteContext(scope.f().a().a(org.koin.b.b.d("", Context::class, null, org.koin.b.c.b_2.a())) as Context)
    }

}
