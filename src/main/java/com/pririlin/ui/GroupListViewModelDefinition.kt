package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.querycreation.group.GroupListViewModel
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds a [GroupListViewModel] from the resolved [GroupsRepository]. */
class GroupListViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> GroupListViewModel {
    /**
     * Parameters are ignored; the list is built on the unqualified GroupsRepository binding, which
     * must exist in the registry.
     */
    override fun invoke(p1: org.koin.b.c.a_2): GroupListViewModel =
            GroupListViewModel(scope.f().a().a<GroupsRepository>(d("", GroupsRepository::class, null, b_2.a())))
}
