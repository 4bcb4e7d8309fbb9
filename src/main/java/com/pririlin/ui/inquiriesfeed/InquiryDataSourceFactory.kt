/*
 * Creates paging data sources for inquiries, picking one of two kinds by the type string, and maps
 * each item to a UI model flagged as the user's own by userId. Setting a search query, or setting
 * filters that differ from the current ones, invalidates the last created source, so paging calls
 * create again with the new settings. setUserId takes effect only on the next create.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.paging.DataSource
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.subscription.UiMapper
import com.pririlin.utils.ResultCallback

class InquiryDataSourceFactory(
    private val type: String,
    private val inquiriesRepository: InquiriesRepository,
    private val tagsRepository: TagsRepository,
    private val resourceErrors: ResultCallback?
) : DataSource.Factory<Int, Inquiry>() {

    private var userId: Long = -1
    private var searchQuery: String = ""
    // 1 without a search query, 2 with one
    private var searchMode: Int = 1
    private var filters: InquiryFilters = InquiryFilters.getDefaultFilters()
    private var dataSource: DataSource<Int, Inquiry>? = null

    override fun create(): DataSource<Int, Inquiry> {
        val source = if (type == "FEED_QUERIES_DS") {
            InquiriesPositionalSource(searchMode, searchQuery, inquiriesRepository, tagsRepository, resourceErrors, filters)
        } else {
            InquiriesDataSource(inquiriesRepository, tagsRepository, resourceErrors)
        }

        // Keeps the mapped source, which is the one paging holds, so invalidate reaches it.
        return source.map { from -> UiMapper.toInquiryUi(from, from.user.id == userId) }
            .also { d -> dataSource = d }
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    fun setSearchQuery(searchQuery: String) {
        this.searchQuery = searchQuery
        // Empty or whitespace-only queries count as no search.
        searchMode = if (searchQuery.isBlank()) 1 else 2

        invalidate()
    }

    fun setFilters(filters: InquiryFilters) {
        // Equal filters leave the source alone; a search query always invalidates.
        if (this.filters != filters) {
            this.filters = filters

            invalidate()
        }
    }

    fun invalidate() {
        // Does nothing before the first create.
        dataSource?.invalidate()
    }

}
