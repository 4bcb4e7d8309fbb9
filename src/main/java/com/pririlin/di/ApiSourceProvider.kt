package com.pririlin.di

import com.pririlin.data.ApiSourceImpl
import com.pririlin.data.datasource.CategoryQueries
import com.pririlin.data.datasource.CategoryRepository
import com.pririlin.data.repository.ApiSource
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Api source provider */
internal class ApiSourceProvider(private val module: ModuleDefinition) :
    (ParameterList) -> ApiSource {
    /**
     * Positional arguments must follow the ApiSourceImpl constructor: the category repository
     * first, then category queries.
     */
    override fun invoke(it: ParameterList): ApiSource = ApiSourceImpl(
            module.get<CategoryRepository>(""),
        module.get<CategoryQueries>(""))
}
