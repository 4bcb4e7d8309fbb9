/*
 * Serves as a Koin definition function that ignores its parameters and constructs a
 * TagSearchViewModel around the TagsRepository resolved from the held scope on each invoke.
 */
package com.pririlin.ui

import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.publications.creation.TagSearchViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds a [TagSearchViewModel] from the resolved [TagsRepository]. */
class TagSearchViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> TagSearchViewModel {
    override fun invoke(p1: DefinitionParameters): TagSearchViewModel {
        return TagSearchViewModel(
                scope.get<TagsRepository>())
    }
}
