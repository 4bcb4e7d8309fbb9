package com.pririlin.ui

import com.pririlin.auth.AuthManager
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.ui.auth.viewmodel.AuthViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds an AuthViewModel from four dependencies resolved out of the captured scope; the
 * definition parameters passed to invoke are never read.
 */
class AuthViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    (org.koin.b.c.a_2) -> AuthViewModel {

    /**
     * Each dependency is looked up by its class with no qualifier, so only the unqualified binding
     * of that type is used.
     */
    override fun invoke(p1: org.koin.b.c.a_2): AuthViewModel {
        return AuthViewModel(
            scope.f().a().a<AuthManager>(
                d(
                    "",
                    AuthManager::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<UserPushesAuthRepository>(
                d(
                    "",
                    UserPushesAuthRepository::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<MediaRepository>(
                d(
                    "",
                    MediaRepository::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<SyncSource>(
                d(
                    "",
                    SyncSource::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
