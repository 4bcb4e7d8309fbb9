package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.details.edit.ProfileEditViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a ProfileEditViewModel from a Long id taken from the first definition parameter plus the
 * unqualified UserRepository2 and MediaRepository bindings.
 */
class ProfileEditViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, ProfileEditViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): ProfileEditViewModel {
        // A non-numeric first parameter throws ClassCastException here.
        return ProfileEditViewModel(
            (p1.a() as Number).toLong(),
            scope.f().a().a<UserRepository2>(
                d(
                    "",
                    UserRepository2::class,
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
            )
        )
    }
}
