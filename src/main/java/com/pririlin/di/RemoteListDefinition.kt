/*
 * Builds a GroupApi through RemoteServiceFactory.createProfileSource from the scope's Android
 * context alone; unlike the item definitions beside it, it reads no definition parameters.
 */
package com.pririlin.di

import com.pririlin.data.api.GroupApi as RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.android.ext.koin.androidContext

internal class RemoteListDefinition(private val scope: Scope) : Function1<DefinitionParameters, RemoteDataSource> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteDataSource {

        return RemoteServiceFactory.createProfileSource(scope.androidContext())

    }

}
