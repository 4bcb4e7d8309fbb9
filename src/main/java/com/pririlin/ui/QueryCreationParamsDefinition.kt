/*
 * Serves as a Koin definition function that reads a category id from the caller's parameters and
 * pairs it with resolved tag and group repositories.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.querycreation.params.QueryCreationParams
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Builds [QueryCreationParams] for the id passed as the first parameter. */
class QueryCreationParamsDefinition(private val scope: Scope) : (DefinitionParameters) -> QueryCreationParams {
    override fun invoke(p1: DefinitionParameters): QueryCreationParams {
        // The first parameter may be any Number, such as an Int 7, and is widened to the Long 7; a
        // missing or non-numeric value makes get fail.
        val categoryId = p1.get<Number>(0).toLong()
        return QueryCreationParams(
                scope.get<TagsRepository>(),
                scope.get<GroupsRepository>(),
                categoryId)
    }
}
