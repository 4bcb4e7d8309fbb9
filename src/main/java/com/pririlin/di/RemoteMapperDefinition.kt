/*
 * Creates the RemoteMapper through RemoteServiceFactory.createRemoteMapper, passing the Context
 * that the Koin scope resolves by type; call parameters are ignored.
 */
package com.pririlin.di

import android.content.Context
import com.pririlin.data.source.RemoteMapper
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class RemoteMapperDefinition(private val scope: Scope) : Function1<DefinitionParameters, RemoteMapper> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteMapper {
        return RemoteServiceFactory.createRemoteMapper(scope.get<Context>())
    }

}
