/*
 * Builds a ProfileViewModel from a numeric id in definition parameter 0 and three repositories
 * from the held scope. They are passed in this constructor order: UserRepository2,
 * InquiryFiltersRepository, UserPushesAuthRepository.
 */
package com.pririlin.ui

import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.ProfileViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class ProfileViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, ProfileViewModel> {

    override fun invoke(p1: DefinitionParameters): ProfileViewModel {
        // The id may arrive as any Number and is converted with toLong, so Int 12 becomes 12L. A
        // missing or non-numeric parameter fails before any repository is resolved.
        return ProfileViewModel(
            (p1.get<Number>(0)).toLong(),
            scope.get<UserRepository2>(
                    UserRepository2::class,
                    null,
                    null
            ),
            scope.get<InquiryFiltersRepository>(
                    InquiryFiltersRepository::class,
                    null,
                    null
            ),
            scope.get<UserPushesAuthRepository>(
                    UserPushesAuthRepository::class,
                    null,
                    null
            )
        )
    }

}
