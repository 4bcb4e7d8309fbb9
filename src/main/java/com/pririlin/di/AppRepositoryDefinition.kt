package com.pririlin.di

import com.pririlin.data.repository.UserRepository2
import com.pririlin.domain.AuthInteractor

/**
 * Factory for the AuthInteractor, wrapping the UserRepository2 found in the scope.
 */
internal class AppRepositoryDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, AuthInteractor> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): AuthInteractor {
        // The cast throws ClassCastException if the lookup returns something other than a
        // UserRepository2.
        val preferences =
                scope.f().a().a(org.koin.b.b.d("", UserRepository2::class, null, org.koin.b.c.b_2.a())) as UserRepository2
        return AuthInteractor(preferences)
    }

}
