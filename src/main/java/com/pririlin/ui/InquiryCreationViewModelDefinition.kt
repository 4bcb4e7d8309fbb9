package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquirycreation.InquiryActions
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Resolves the inquiry creation dependencies and builds an [InquiryCreationViewModel]. */
class InquiryCreationViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> InquiryCreationViewModel {
    /**
     * Parameters are unused; all four dependencies are resolved from the registry on every call.
     */
    override fun invoke(p1: org.koin.b.c.a_2): InquiryCreationViewModel {
        return InquiryCreationViewModel(
                scope.f().a().a<UserRepository2>(d("", UserRepository2::class, null, b_2.a())),
                scope.f().a().a<InquiryActions>(d("", InquiryActions::class, null, b_2.a())),
                scope.f().a().a<MediaRepository>(d("", MediaRepository::class, null, b_2.a())),
                scope.f().a().a<QueriesRepository>(d("REMOTE_QUERIES_DS", QueriesRepository::class, null, b_2.a())))
    }
}
