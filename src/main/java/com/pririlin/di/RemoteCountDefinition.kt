/*
 * Creates the RemoteCount through RemoteServiceFactory.createRemoteCount with the Android context
 * held by the Koin scope; androidContext() throws if no context was registered at startup.
 */
package com.pririlin.di

import com.pririlin.data.source.remote.RemoteCount
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.android.ext.koin.androidContext

internal class RemoteCountDefinition(private val scope: Scope) : Function1<DefinitionParameters, RemoteCount> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteCount {

        return RemoteServiceFactory.createRemoteCount(scope.androidContext())

    }

}
