/*
 * Builds a ProductApi, aliased RemoteAuthDs, through RemoteServiceFactory.createSessionSource
 * using the scope's Android context, so Koin must be started with androidContext; parameters are
 * ignored.
 */
package com.pririlin.di

import com.pririlin.data.api.ProductApi as RemoteAuthDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteAuthDsDefinition(private val scope: Scope) : (DefinitionParameters) -> RemoteAuthDs {
    override fun invoke(it: DefinitionParameters): RemoteAuthDs =
        RemoteServiceFactory.createSessionSource(scope.androidContext())
}
