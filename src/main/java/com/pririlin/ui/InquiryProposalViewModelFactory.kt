package com.pririlin.ui

import com.pririlin.ui.inquiryproposal.InquiryProposalViewModel
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class InquiryProposalViewModelFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> InquiryProposalViewModel {
    override fun invoke(params: ParameterList): InquiryProposalViewModel {
        // The first parameter is the inquiry id; widening to Long lets callers pass Int or Long.
        val (inquiryId: Number) = params

        // The last dependency is looked up by the name INQUIRIES_FEED_KEY, shared with the
        // notifications view model.
        return InquiryProposalViewModel(
            inquiryId.toLong(),
            scope.get(),
            scope.get(),
            scope.get("INQUIRIES_FEED_KEY")
        )
    }
}
