/*
 * Builds a ProfileTagsViewModel for one ProfileCell.CellType, taken from definition parameter 0,
 * paired with the ProfileTagRepository resolved in the held scope.
 */
package com.pririlin.ui

import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.ui.profile.details.edit.ProfileTagsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class ProfileTagsViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, ProfileTagsViewModel> {

    override fun invoke(p1: DefinitionParameters): ProfileTagsViewModel {

        // The cell type is read before the repository lookup, so an absent parameter fails without
        // touching the scope.
        val cell = p1.get<ProfileCell.CellType>(0)

        return ProfileTagsViewModel(
            cell,
            scope.get<ProfileTagRepository>(
                    ProfileTagRepository::class,
                    null,
                    null
            )
        )
    }
}
