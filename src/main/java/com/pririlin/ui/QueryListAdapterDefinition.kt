/*
 * Creates a QueryListAdapter for Koin from an array of feed data sources passed as the first
 * parameter, the queries repository named REMOTE_QUERIES_DS and the tags repository.
 */
package com.pririlin.ui

import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.model.FeedDataSource
import com.pririlin.ui.querylist.feed.QueryListAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named

internal class QueryListAdapterDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, QueryListAdapter> {
    override fun invoke(params: DefinitionParameters): QueryListAdapter {
        // Only the first parameter is read, and it must be an Array of FeedDataSource.
        val (datasources: Array<FeedDataSource>) = params
        return QueryListAdapter(
            scope.get<QueriesRepository>(named("REMOTE_QUERIES_DS")),
            scope.get<TagsRepository>(),
            datasources
        )
    }
}
