/*
 * Works as a Koin definition function that resolves eight dependencies from the held scope and
 * passes them positionally to a new QueryCreationViewModel.
 */
package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.querycreation.QueryCreationViewModel
import com.pririlin.ui.querycreation.a.CategoryNavigation
import com.pririlin.ui.querycreation.b.GroupNavigation
import com.pririlin.ui.querycreation.tags.QueryCreationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named

/** Resolves the query creation dependencies and builds a [QueryCreationViewModel]. */
class QueryCreationViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> QueryCreationViewModel {
    override fun invoke(p1: DefinitionParameters): QueryCreationViewModel {
        // The QueryCreationRepository here is the tags package type, not the querycreation.a one.
        // Only QueriesRepository uses a qualifier, REMOTE_QUERIES_DS; the rest use default
        // bindings. Keep the argument order aligned with the constructor, since neighbouring
        // parameters of different types would still not be checked by name.
        return QueryCreationViewModel(
                scope.get<QueryCreationRepository>(),
                scope.get<CategoryNavigation>(),
                scope.get<GroupNavigation>(),
                scope.get<UserRepository2>(),
                scope.get<GroupsRepository>(),
                scope.get<MediaRepository>(),
                scope.get<QueriesRepository>(named("REMOTE_QUERIES_DS")),
                scope.get<TagsRepository>())
    }
}
