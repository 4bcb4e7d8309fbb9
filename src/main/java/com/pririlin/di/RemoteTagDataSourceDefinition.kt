/*
 * Koin definition that ignores its parameters and builds a CollectionApi, aliased
 * RemoteTagDataSource, through RemoteServiceFactory.createUserSource with the Android context held
 * by the scope.
 */
package com.pririlin.di

import com.pririlin.data.api.CollectionApi as RemoteTagDataSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteTagDataSourceDefinition(private val scope: Scope) : (DefinitionParameters) -> RemoteTagDataSource {
    override fun invoke(it: DefinitionParameters): RemoteTagDataSource =
        RemoteServiceFactory.createUserSource(scope.androidContext())
}
