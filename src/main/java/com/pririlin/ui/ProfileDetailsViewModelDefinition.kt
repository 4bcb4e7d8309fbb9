/*
 * Builds a ProfileDetailsViewModel from a numeric id passed as definition parameter 0, together
 * with the scope's GroupsRepository.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.profile.details.groups.ProfileDetailsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class ProfileDetailsViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, ProfileDetailsViewModel> {

    override fun invoke(p1: DefinitionParameters): ProfileDetailsViewModel {
        // Parameter 0 is read as any Number and converted with toLong. For example, Int 42 becomes
        // 42L and Double 3.9 becomes 3.
        return ProfileDetailsViewModel(
            (p1.get<Number>(0)).toLong(),
            scope.get<GroupsRepository>(
                    GroupsRepository::class,
                    null,
                    null
            )
        )
    }
}
