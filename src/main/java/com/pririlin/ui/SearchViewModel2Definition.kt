package com.pririlin.ui

import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.search.SearchViewModel2
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a SearchViewModel2 from the unqualified UserRepository2 binding; the definition
 * parameters passed in are never read.
 */
class SearchViewModel2Definition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, SearchViewModel2> {

    override fun invoke(p1: org.koin.b.c.a_2): SearchViewModel2 {
        return SearchViewModel2(
            scope.f().a().a<UserRepository2>(
                d(
                    "",
                    UserRepository2::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
