package com.pririlin.ui

import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.inquirycreation.tags.TagsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds a [TagsViewModel] for the id passed as the first parameter. */
class TagsViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> TagsViewModel {
    /**
     * The first definition parameter must be a number holding the group id, and it is widened to
     * Long.
     */
    override fun invoke(p1: DefinitionParameters): TagsViewModel {
        val groupId = p1.get<Number>(0).toLong()
        // Only the unqualified TagsRepository binding is used; parameters beyond the first are
        // ignored.
        val tagsRepository = scope.get<TagsRepository>()
        return TagsViewModel(groupId, tagsRepository)
    }
}
