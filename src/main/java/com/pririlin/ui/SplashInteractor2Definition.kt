/*
 * Works as a Koin definition function that builds the splash chain in two steps: it makes an inner
 * SplashInteractor first, then wraps it with five further resolved dependencies in a
 * SplashInteractor2. The definition parameters go unused.
 */
package com.pririlin.ui

import com.pririlin.data.repository.LocalStore
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository2.ChatLocalSource
import com.pririlin.ui.splash.SplashInteractor
import com.pririlin.ui.splash.SplashInteractor2
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Resolves the splash dependencies from the module's registry and builds a [SplashInteractor2]. */
class SplashInteractor2Definition(private val scope: Scope) : (DefinitionParameters) -> SplashInteractor2 {
    override fun invoke(p1: DefinitionParameters): SplashInteractor2 {
        // This inner SplashInteractor is built directly here, not resolved from the scope, so it
        // comes from ChatLocalSource and UserRepository2 alone.
        val splashInteractor = SplashInteractor(
                scope.get<ChatLocalSource>(),
                scope.get<UserRepository2>())
        // The wrapper takes the inner interactor first; a missing binding for any of the remaining
        // five fails invoke.
        return SplashInteractor2(
                splashInteractor,
                scope.get<SyncSource>(),
                scope.get<UserPushesAuthRepository>(),
                scope.get<LocalStore>(),
                scope.get<GroupsRepository>(),
                scope.get<AuthService>()
        )
    }
}
