/*
 * Serves as a Koin definition function: each invoke resolves GroupsRepository from the held scope
 * and hands it to a new GroupListViewModel, ignoring the passed parameters.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.ui.querycreation.b.GroupListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds a [GroupListViewModel] from the resolved [GroupsRepository]. */
class GroupListViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> GroupListViewModel {
    override fun invoke(p1: DefinitionParameters): GroupListViewModel =
            GroupListViewModel(scope.get<GroupsRepository>())
}
