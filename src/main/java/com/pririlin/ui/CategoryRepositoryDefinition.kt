/*
 * Acts as a Koin definition function that ignores its parameters and resolves ApiSource from the
 * held scope on every invoke.
 */
package com.pririlin.ui

import com.pririlin.data.repository.ApiSource
import com.pririlin.ui.querycreation.a.QueryCreationRepository as CategoryRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds a [CategoryRepository] from the resolved [ApiSource]. */
class CategoryRepositoryDefinition(private val scope: Scope) : (DefinitionParameters) -> CategoryRepository {
    /**
     * CategoryRepository is an import alias for querycreation.a.QueryCreationRepository, so this
     * returns that type, not the tags QueryCreationRepository.
     */
    override fun invoke(p1: DefinitionParameters): CategoryRepository =
            CategoryRepository(scope.get<ApiSource>())
}
