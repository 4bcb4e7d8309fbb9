/*
 * Builds the querylist feed SearchViewModel, aliased here as QueryListSearchViewModel. It is
 * distinct from the com.pririlin.ui.search.SearchViewModel that SearchViewModelDefinition builds,
 * and it takes UserRepository2 and AuthService.
 */
package com.pririlin.ui

import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.querylist.feed.SearchViewModel as QueryListSearchViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class QueryListSearchViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, QueryListSearchViewModel> {

    override fun invoke(p1: DefinitionParameters): QueryListSearchViewModel {
        // Both dependencies come from the held scope by class, with no qualifier or parameters.
        // The definition parameters are ignored.
        return QueryListSearchViewModel(
            scope.get<UserRepository2>(
                    UserRepository2::class,
                    null,
                    null
            ),
            scope.get<AuthService>(
                    AuthService::class,
                    null,
                    null
            )
        )
    }
}
