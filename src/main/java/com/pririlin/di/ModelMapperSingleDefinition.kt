/*
 * Provides the CategoryRepository by passing the BoxStore resolved from the Koin scope to
 * GsonModelMapper.provideCategoryRepository; definition parameters are not read.
 */
package com.pririlin.di

import com.pririlin.data.api.CategoryRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ModelMapperSingleDefinition(private val scope: Scope) : Function1<DefinitionParameters, CategoryRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): CategoryRepository {
        return GsonModelMapper.provideCategoryRepository(scope.get<BoxStore>())
    }

}
