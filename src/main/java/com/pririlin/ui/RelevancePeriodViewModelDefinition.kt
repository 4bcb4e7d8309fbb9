/*
 * Acts as a Koin definition function that resolves InquiryActions from the held scope and gives it
 * to a new RelevancePeriodViewModel, ignoring the definition parameters.
 */
package com.pririlin.ui

import com.pririlin.ui.common.relevancedate.RelevancePeriodViewModel
import com.pririlin.ui.inquirycreation.InquiryActions
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds a [RelevancePeriodViewModel] from the resolved [InquiryActions]. */
class RelevancePeriodViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> RelevancePeriodViewModel {
    override fun invoke(p1: DefinitionParameters): RelevancePeriodViewModel {
        // Fails if no InquiryActions binding is registered in the scope.
        return RelevancePeriodViewModel(scope.get<InquiryActions>())
    }
}
