/*
 * Builds a ProfileEditViewModel from a numeric id in definition parameter 0, plus a
 * UserRepository2 and a MediaRepository from the held scope.
 */
package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.details.edit.ProfileEditViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class ProfileEditViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, ProfileEditViewModel> {

    override fun invoke(p1: DefinitionParameters): ProfileEditViewModel {
        // Reading a Number lets callers pass either Int or Long, so 7 and 7L both yield 7L.
        // Because the id is the first argument, a missing parameter fails before any repository is
        // looked up.
        return ProfileEditViewModel(
            (p1.get<Number>(0)).toLong(),
            scope.get<UserRepository2>(
                    UserRepository2::class,
                    null,
                    null
            ),
            scope.get<MediaRepository>(
                    MediaRepository::class,
                    null,
                    null
            )
        )
    }
}
