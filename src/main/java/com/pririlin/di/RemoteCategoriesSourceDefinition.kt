/*
 * Koin definition that ignores its parameters and returns RemoteServiceFactory.createAppSource()
 * as CategoryQueries, imported here under the alias RemoteCategoriesSource.
 */
package com.pririlin.di

import com.pririlin.data.api.CategoryQueries as RemoteCategoriesSource
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.parameter.DefinitionParameters


object RemoteCategoriesSourceDefinition : (DefinitionParameters) -> RemoteCategoriesSource {
    override fun invoke(it: DefinitionParameters): RemoteCategoriesSource =
        RemoteServiceFactory.createAppSource()
}
