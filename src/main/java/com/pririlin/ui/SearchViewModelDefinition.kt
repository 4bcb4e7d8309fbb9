/*
 * Builds the search package's SearchViewModel from the GroupsRepository resolved in the held
 * scope. The definition parameters are ignored, so each call depends only on what the scope binds.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.search.SearchViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SearchViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, SearchViewModel> {

    override fun invoke(p1: DefinitionParameters): SearchViewModel {
        return SearchViewModel(
            scope.get<GroupsRepository>(
                    GroupsRepository::class,
                    null,
                    null
            )
        )
    }
}
