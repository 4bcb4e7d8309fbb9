/*
 * Builds an InquiriesFilterViewModel from three repositories resolved in the held Koin scope,
 * ignoring its definition parameters.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquiriesfeed.filters.InquiriesFilterViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class InquiriesFilterViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, InquiriesFilterViewModel> {

    override fun invoke(p1: DefinitionParameters): InquiriesFilterViewModel {
        // Constructor order is GroupsRepository, UserRepository2, then InquiryFiltersRepository.
        // Each is fetched by class with no qualifier or parameters, so the view model gets
        // whatever instance the scope binds for that type.
        return InquiriesFilterViewModel(
            scope.get<GroupsRepository>(
                    GroupsRepository::class,
                    null,
                    null
            ),
            scope.get<UserRepository2>(
                    UserRepository2::class,
                    null,
                    null
            ),
            scope.get<InquiryFiltersRepository>(
                    InquiryFiltersRepository::class,
                    null,
                    null
            )
        )
    }
}
