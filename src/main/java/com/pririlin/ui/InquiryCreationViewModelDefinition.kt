/*
 * Works as a Koin definition function that gathers four dependencies from the held scope and
 * passes them, in constructor order, to a new InquiryCreationViewModel.
 */
package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquirycreation.InquiryActions
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named

/** Resolves the inquiry creation dependencies and builds an [InquiryCreationViewModel]. */
class InquiryCreationViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> InquiryCreationViewModel {
    override fun invoke(p1: DefinitionParameters): InquiryCreationViewModel {
        // Only the QueriesRepository lookup is qualified: it needs the binding named
        // REMOTE_QUERIES_DS, and any unresolved dependency makes invoke fail.
        return InquiryCreationViewModel(
                scope.get<UserRepository2>(),
                scope.get<InquiryActions>(),
                scope.get<MediaRepository>(),
                scope.get<QueriesRepository>(named("REMOTE_QUERIES_DS")))
    }
}
