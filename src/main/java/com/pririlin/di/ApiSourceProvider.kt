package com.pririlin.di

import com.pririlin.data.CategoriesRepositoryImpl as ApiSourceImpl
import com.pririlin.data.api.CategoryQueries
import com.pririlin.data.api.CategoryRepository
import com.pririlin.data.repository.ApiSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Api source provider */
internal class ApiSourceProvider(private val module: Scope) :
    (DefinitionParameters) -> ApiSource {
    /**
     * Positional arguments must follow the ApiSourceImpl constructor: the remote category queries
     * first, then the local category repository.
     */
    override fun invoke(it: DefinitionParameters): ApiSource = ApiSourceImpl(
            module.get<CategoryQueries>(),
        module.get<CategoryRepository>())
}
