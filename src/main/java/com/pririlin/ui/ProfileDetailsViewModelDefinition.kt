package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.profile.details.overview.ProfileDetailsViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a ProfileDetailsViewModel; the first definition parameter must be a Number and becomes
 * the Long id passed first.
 */
class ProfileDetailsViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, ProfileDetailsViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): ProfileDetailsViewModel {
        // A non-numeric first parameter throws ClassCastException here.
        return ProfileDetailsViewModel(
            (p1.a() as Number).toLong(),
            scope.f().a().a<GroupsRepository>(
                d(
                    "",
                    GroupsRepository::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
