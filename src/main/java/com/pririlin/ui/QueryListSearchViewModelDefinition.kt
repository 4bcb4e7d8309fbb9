package com.pririlin.ui

import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.querylist.viewmodel.QueryListSearchViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a QueryListSearchViewModel from the unqualified UserRepository2 and AuthService bindings;
 * the definition parameters are never read, so callers need not pass any.
 */
class QueryListSearchViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, QueryListSearchViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): QueryListSearchViewModel {
        return QueryListSearchViewModel(
            scope.f().a().a<UserRepository2>(
                d(
                    "",
                    UserRepository2::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<AuthService>(
                d(
                    "",
                    AuthService::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
