package com.pririlin.ui

import com.pririlin.data.model.profile.ProfileCell
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.ui.profile.details.edit.ProfileTagsViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a ProfileTagsViewModel for one cell type taken from the definition parameters.
 */
class ProfileTagsViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, ProfileTagsViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): ProfileTagsViewModel {

        // The first parameter must be a ProfileCell.CellType; any other value throws
        // ClassCastException.
        val cell = p1.a() as ProfileCell.CellType

        return ProfileTagsViewModel(
            cell,
            scope.f().a().a<ProfileTagRepository>(
                d(
                    "",
                    ProfileTagRepository::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
