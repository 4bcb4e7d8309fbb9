package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.inquirycreation.group.InquiryCreationHolder
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds an [InquiryCreationHolder] from the resolved [GroupsRepository]. */
class InquiryCreationHolderDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> InquiryCreationHolder {
    /**
     * Parameters are ignored; the holder depends only on the unqualified GroupsRepository binding,
     * resolved when this definition runs.
     */
    override fun invoke(p1: org.koin.b.c.a_2): InquiryCreationHolder =
            InquiryCreationHolder(scope.f().a().a<GroupsRepository>(d("", GroupsRepository::class, null, b_2.a())))
}
