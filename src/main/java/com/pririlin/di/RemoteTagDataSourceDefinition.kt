package com.pririlin.di

import com.pririlin.data.datasource.RemoteTagDataSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Gets the Android context from the module scope; requested elsewhere under the name
 * "REMOTE_TAG_DS".
 */
class RemoteTagDataSourceDefinition(private val scope: ModuleDefinition) : (ParameterList) -> RemoteTagDataSource {
    override fun invoke(it: ParameterList): RemoteTagDataSource =
        RemoteServiceFactory.createRemoteTagDataSource(scope.androidContext())
}
