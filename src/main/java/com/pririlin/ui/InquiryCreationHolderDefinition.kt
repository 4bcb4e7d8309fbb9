/*
 * Serves as a Koin definition function that ignores its parameters, resolves GroupsRepository from
 * the stored scope, and constructs an InquiryCreationHolder around it on each invoke.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.inquirycreation.group.InquiryCreationHolder
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds an [InquiryCreationHolder] from the resolved [GroupsRepository]. */
class InquiryCreationHolderDefinition(private val scope: Scope) : (DefinitionParameters) -> InquiryCreationHolder {
    override fun invoke(p1: DefinitionParameters): InquiryCreationHolder =
            InquiryCreationHolder(scope.get<GroupsRepository>())
}
