package com.pririlin.ui

import com.pririlin.ui.inquiryproposal.InquiryProposalViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.pririlin.di.named
import com.pririlin.data.repository.InquiriesRepository

internal class InquiryProposalViewModelFactory(private val scope: Scope) :
    (DefinitionParameters) -> InquiryProposalViewModel {
    override fun invoke(params: DefinitionParameters): InquiryProposalViewModel {
        // The first parameter is the group id; widening to Long lets callers pass Int or Long.
        val (groupId: Number) = params

        // The last dependency is looked up by the name INQUIRIES_FEED_KEY, shared with the
        // notifications view model.
        return InquiryProposalViewModel(
            groupId.toLong(),
            scope.get(),
            scope.get(),
            scope.get(named<InquiriesRepository>("INQUIRIES_FEED_KEY"))
        )
    }
}
