package com.pririlin.di

import com.pririlin.data.datasource.CategoryQueries
import com.pririlin.remote.RemoteServiceFactory

import org.koin.core.parameter.ParameterList

/**
 * Needs no Android context, so it is an object rather than a scope-bound class.
 */
object CategoryQueriesDefinition : (ParameterList) -> CategoryQueries {
    override fun invoke(it: ParameterList): CategoryQueries =
        RemoteServiceFactory.createCategoryQueries()
}
