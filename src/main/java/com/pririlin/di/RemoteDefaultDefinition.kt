/*
 * Returns the RemoteDefaultSource made by RemoteServiceFactory.createRemoteDefaultSource; as an
 * object with no scope it needs no context and ignores its parameters.
 */
package com.pririlin.di

import com.pririlin.data.source.RemoteDefaultSource
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.parameter.DefinitionParameters

internal object RemoteDefaultDefinition : Function1<DefinitionParameters, RemoteDefaultSource> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteDefaultSource {

        return RemoteServiceFactory.createRemoteDefaultSource()

    }

}
