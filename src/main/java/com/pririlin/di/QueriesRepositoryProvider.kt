/*
 * Builds the default queries repository from the remote group source under REMOTE_QUERIES_DS and
 * the inquiry comments store.
 */
package com.pririlin.di

import com.pririlin.data.QueryRepository as QueriesRepositoryImpl
import com.pririlin.data.api.GroupApi as QueriesDataSource
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.repository.QueriesRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Queries repository provider */
internal class QueriesRepositoryProvider(private val module: Scope) :
    (DefinitionParameters) -> QueriesRepository {
    /**
     * Unlike the by-id provider, this one passes no parameters to the group source, so it gets the
     * REMOTE_QUERIES_DS singleton.
     */
    override fun invoke(it: DefinitionParameters): QueriesRepository =
            QueriesRepositoryImpl(
            module.get<QueriesDataSource>(named<QueriesDataSource>("REMOTE_QUERIES_DS")),
            module.get<CommentRepository>(named<CommentRepository>("INQUIRY_COMMENTS")))
}
