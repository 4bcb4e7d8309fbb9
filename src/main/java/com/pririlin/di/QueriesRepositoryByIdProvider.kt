/*
 * Builds a queries repository whose group source is chosen at request time from a qualifier name
 * and an id passed in by the caller.
 */
package com.pririlin.di

import com.pririlin.data.QueryRepository as QueriesRepositoryImpl
import com.pririlin.data.api.GroupApi as QueriesDataSource
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.repository.QueriesRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/** Queries repository by id provider */
internal class QueriesRepositoryByIdProvider(private val module: Scope) :
    (DefinitionParameters) -> QueriesRepository {
    override fun invoke(it: DefinitionParameters): QueriesRepository {
        // Parameters must be a String name followed by a Long id, in that order.
        val (name: String, id: Long) = it
        // The id is forwarded to the chosen source. For example, ("USER_QUERIES_DS", 5L) builds
        // the user source for 5, while the comment store stays the shared INQUIRY_COMMENTS one.
        return QueriesRepositoryImpl(
            module.get<QueriesDataSource>(named<QueriesDataSource>(name)) { parametersOf(id) },
            module.get<CommentRepository>(named<CommentRepository>("INQUIRY_COMMENTS")))
    }
}
