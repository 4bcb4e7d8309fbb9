/*
 * Koin definition that ignores its parameters and returns the CategoryQueries built by
 * RemoteServiceFactory.createAppSource().
 */
package com.pririlin.di

import com.pririlin.data.api.CategoryQueries
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.parameter.DefinitionParameters


object CategoryQueriesDefinition : (DefinitionParameters) -> CategoryQueries {
    override fun invoke(it: DefinitionParameters): CategoryQueries =
        RemoteServiceFactory.createAppSource()
}
