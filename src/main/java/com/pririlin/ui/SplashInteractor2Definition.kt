package com.pririlin.ui

import com.pririlin.data.repository.LocalStore
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.local.ChatLocalSource
import com.pririlin.ui.splash.SplashInteractor
import com.pririlin.ui.splash.SplashInteractor2
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Resolves the splash dependencies from the module's registry and builds a [SplashInteractor2]. */
class SplashInteractor2Definition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> SplashInteractor2 {
    /**
     * The parameters are ignored; every dependency comes from the module registry, so each one
     * must be registered or resolution throws.
     */
    override fun invoke(p1: org.koin.b.c.a_2): SplashInteractor2 {
        // SplashInteractor is built here rather than resolved, so it gets a fresh instance per
        // invocation instead of any shared binding.
        val splashInteractor = SplashInteractor(
                scope.f().a().a<ChatLocalSource>(d("", ChatLocalSource::class, null, b_2.a())),
                scope.f().a().a<UserRepository2>(d("", UserRepository2::class, null, b_2.a())))
        // Argument order must match the SplashInteractor2 constructor; several of these types
        // could be swapped without the compiler noticing only if they share a supertype.
        return SplashInteractor2(
                splashInteractor,
                scope.f().a().a<SyncSource>(d("", SyncSource::class, null, b_2.a())),
                scope.f().a().a<UserPushesAuthRepository>(d("", UserPushesAuthRepository::class, null, b_2.a())),
                scope.f().a().a<LocalStore>(d("", LocalStore::class, null, b_2.a())),
                scope.f().a().a<GroupsRepository>(d("", GroupsRepository::class, null, b_2.a())),
                scope.f().a().a<AuthService>(d("", AuthService::class, null, b_2.a()))
        )
    }
}
