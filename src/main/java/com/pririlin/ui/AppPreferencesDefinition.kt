package com.pririlin.ui

import com.pririlin.data.repository.UserRepository2
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds [AppPreferences] from the resolved [UserRepository2]. */
class AppPreferencesDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> AppPreferences {
    /**
     * Parameters are ignored; the only dependency is the unqualified UserRepository2 binding,
     * resolved on every call.
     */
    override fun invoke(p1: org.koin.b.c.a_2): AppPreferences {
        val userRepository2 = scope.f().a().a<UserRepository2>(d("", UserRepository2::class, null, b_2.a()))
        return AppPreferences(userRepository2)
    }
}
