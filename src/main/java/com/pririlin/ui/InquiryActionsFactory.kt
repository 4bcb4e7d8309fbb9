/*
 * A stateless singleton that hands Koin a new InquiryActions on each call and ignores the
 * definition parameters.
 */
package com.pririlin.ui

import com.pririlin.ui.inquirycreation.InquiryActions
import org.koin.core.parameter.DefinitionParameters

internal object InquiryActionsFactory : (DefinitionParameters) -> InquiryActions {
    override fun invoke(params: DefinitionParameters): InquiryActions {
        return InquiryActions()
    }
}
