/*
 * Builds an AuthInteractor by resolving a UserRepository2 from the given Koin scope and passing it
 * to the constructor; any definition parameters supplied by the caller are ignored.
 */
package com.pririlin.di

import com.pririlin.data.repository.UserRepository2
import com.pririlin.domain.AuthInteractor
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class AppRepositoryDefinition(private val scope: Scope) : Function1<DefinitionParameters, AuthInteractor> {

    override fun invoke(parametersHolder: DefinitionParameters): AuthInteractor {
        val preferences =
                scope.get<UserRepository2>()
        return AuthInteractor(preferences)
    }

}
