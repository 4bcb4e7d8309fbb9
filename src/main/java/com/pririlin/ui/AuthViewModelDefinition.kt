/*
 * Builds an AuthViewModel, which is the auth.viewmodel SignUpViewModel and not the email one, by
 * resolving four dependencies from the Koin scope passed at construction. The definition
 * parameters are ignored.
 */
package com.pririlin.ui

import com.pririlin.data.repository.UserRepository2 as AuthManager
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.ui.auth.viewmodel.SignUpViewModel as AuthViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class AuthViewModelDefinition(private val scope: Scope) :
    (DefinitionParameters) -> AuthViewModel {

    override fun invoke(p1: DefinitionParameters): AuthViewModel {
        // Dependencies are resolved in constructor order: AuthManager (the UserRepository2 alias),
        // UserPushesAuthRepository, MediaRepository, then SyncSource. Each is fetched by class
        // with no qualifier and no parameters, so a type with no binding in the scope fails here.
        return AuthViewModel(
            scope.get<AuthManager>(
                    AuthManager::class,
                    null,
                    null
            ),
            scope.get<UserPushesAuthRepository>(
                    UserPushesAuthRepository::class,
                    null,
                    null
            ),
            scope.get<MediaRepository>(
                    MediaRepository::class,
                    null,
                    null
            ),
            scope.get<SyncSource>(
                    SyncSource::class,
                    null,
                    null
            )
        )
    }
}
