package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquiriesfeed.filters.InquiriesFilterViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds an InquiriesFilterViewModel from three unqualified repository bindings in the order
 * groups, users, filters, matching the constructor's argument order. The definition parameters
 * passed to invoke are never read.
 */
class InquiriesFilterViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, InquiriesFilterViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): InquiriesFilterViewModel {
        return InquiriesFilterViewModel(
            scope.f().a().a<GroupsRepository>(
                d(
                    "",
                    GroupsRepository::class,
                    null,
                    b_2.a()
                )
            ),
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
            )
        )
    }
}
