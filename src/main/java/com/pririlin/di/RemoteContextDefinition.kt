/*
 * Creates the RemoteContext through RemoteServiceFactory.createRemoteContext, using a Context
 * resolved from the Koin scope by type rather than through androidContext().
 */
package com.pririlin.di

import android.content.Context
import com.pririlin.data.source.RemoteContext
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class RemoteContextDefinition(private val scope: Scope) : Function1<DefinitionParameters, RemoteContext> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteContext {
        return RemoteServiceFactory.createRemoteContext(scope.get<Context>())
    }

}
