/*
 * Koin definition that ignores its parameters and builds a CollectionApi, aliased
 * RemoteTagsSource, with the same createUserSource call as RemoteTagDataSourceDefinition.
 */
package com.pririlin.di

import com.pririlin.data.api.CollectionApi as RemoteTagsSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteTagsSourceDefinition(private val scope: Scope) : (DefinitionParameters) -> RemoteTagsSource {
    override fun invoke(it: DefinitionParameters): RemoteTagsSource =
        RemoteServiceFactory.createUserSource(scope.androidContext())
}
