package com.pririlin.ui

import com.pririlin.ui.common.relevancedate.RelevancePeriodViewModel
import com.pririlin.ui.inquirycreation.InquiryActions
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds a [RelevancePeriodViewModel] from the resolved [InquiryActions]. */
class RelevancePeriodViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> RelevancePeriodViewModel {
    /**
     * Shares the InquiryActions binding with the inquiry creation screen; whether both get one
     * instance depends on how that binding is declared.
     */
    override fun invoke(p1: org.koin.b.c.a_2): RelevancePeriodViewModel {
        return RelevancePeriodViewModel(scope.f().a().a<InquiryActions>(d("", InquiryActions::class, null, b_2.a())))
    }
}
