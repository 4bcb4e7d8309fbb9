/*
 * Builds a SearchResultsViewModel for one tag id, passed as definition parameter 0, using
 * TagsRepository and GroupsRepository from the held scope.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.search.SearchResultsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SearchResultsViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, SearchResultsViewModel> {

    override fun invoke(p1: DefinitionParameters): SearchResultsViewModel {

        // The id is converted before any lookup, so Int 5 becomes 5L, and a missing parameter
        // fails first.
        val tagId = (p1.get<Number>(0)).toLong()

        // The id is the last constructor argument here, after the two repositories.
        return SearchResultsViewModel(
            scope.get<TagsRepository>(
                    TagsRepository::class,
                    null,
                    null
            ),
            scope.get<GroupsRepository>(
                    GroupsRepository::class,
                    null,
                    null
            ),
            tagId
        )
    }
}
