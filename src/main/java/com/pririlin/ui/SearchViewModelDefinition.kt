package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.search.SearchViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a SearchViewModel from the unqualified GroupsRepository binding; the definition
 * parameters passed in are never read.
 */
class SearchViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, SearchViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): SearchViewModel {
        return SearchViewModel(
            scope.f().a().a<GroupsRepository>(
                d(
                    "",
                    GroupsRepository::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
