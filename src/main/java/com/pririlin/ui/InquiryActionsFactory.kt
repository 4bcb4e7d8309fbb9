package com.pririlin.ui

import com.pririlin.ui.inquirycreation.InquiryActions
import org.koin.core.parameter.ParameterList

/**
 * Ignores parameters; every call yields a new instance.
 */
internal object InquiryActionsFactory : (ParameterList) -> InquiryActions {
    override fun invoke(params: ParameterList): InquiryActions {
        return InquiryActions()
    }
}
