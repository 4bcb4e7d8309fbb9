/*
 * Builds a SearchViewModel2 around the UserRepository2 resolved from the held scope by class, with
 * no qualifier or parameters. Incoming definition parameters are ignored.
 */
package com.pririlin.ui

import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.search.SearchViewModel2
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SearchViewModel2Definition(private val scope: Scope) :
    Function1<DefinitionParameters, SearchViewModel2> {

    override fun invoke(p1: DefinitionParameters): SearchViewModel2 {
        return SearchViewModel2(
            scope.get<UserRepository2>(
                    UserRepository2::class,
                    null,
                    null
            )
        )
    }
}
