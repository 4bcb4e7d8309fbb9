package com.pririlin.ui

import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.ProfileViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a ProfileViewModel whose first argument is the Long id from the first definition
 * parameter; the three repositories come unqualified from the scope.
 */
class ProfileViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, ProfileViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): ProfileViewModel {
        // The first parameter must be a Number, for example an Int 42 becomes 42L; any other type
        // throws ClassCastException before any dependency is resolved.
        return ProfileViewModel(
            (p1.a() as Number).toLong(),
            scope.f().a().a<UserRepository2>(
                d(
                    "",
                    UserRepository2::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<InquiryFiltersRepository>(
                d(
                    "",
                    InquiryFiltersRepository::class,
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
            )
        )
    }

}
