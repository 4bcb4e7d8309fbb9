/*
 * Builds the paging data sources for the publications list and lets callers change the query
 * behind them. Each create() call makes a new PublicationsPagingDataSource from the current query
 * type and search text and maps its items to PublicationUI; invalidate() and setSearchQuery
 * invalidate the latest source so the paging library asks for a new one.
 */
package com.pririlin.ui.publications.paging

import androidx.paging.DataSource
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.subscription.PublicationUI
import com.pririlin.subscription.UiMapper
import com.pririlin.utils.ResultCallback

class PublicationsDataSourceFactory(
    queryType: Int,
    private val userId: Long,
    private val publicationsRepository: PublicationsRepository,
    private val tagsRepository: TagsRepository,
    private val loadingListener: ResultCallback?
) : DataSource.Factory<Int, PublicationUI>() {

    private var queryType: Int = queryType
    private val initialQueryType = queryType
    /**
     * Latest source handed out; kept so invalidate() can reach it.
     */
    private var dataSource: DataSource<Int, PublicationUI>? = null
    /**
     * -1 means nothing selected; a new value is applied only when the next source is created.
     */
    private var selectedId: Long = -1
    private var searchQuery: String = ""

    override fun create(): DataSource<Int, PublicationUI> {
        dataSource =
            PublicationsPagingDataSource(
                queryType,
                userId,
                searchQuery,
                publicationsRepository,
                tagsRepository,
                loadingListener
            ).map {
                // An item is flagged selected when its author's id equals selectedId.
                UiMapper.toPublicationUi(it, it.user.id == selectedId)
            }
        return dataSource!!
    }

    fun invalidate() {
        dataSource?.invalidate()
    }

    fun setSelectedId(id: Long) {
        selectedId = id
    }

    fun setSearchQuery(searchQuery: String) {
        this.searchQuery = searchQuery
        // a non-blank query switches to the search feed (type 2)
        queryType =
            if (searchQuery.isBlank()) initialQueryType
            else 2

        // With an initial type 4, "abc" loads type 2 and a later "  " returns to type 4.
        invalidate()
    }
}
