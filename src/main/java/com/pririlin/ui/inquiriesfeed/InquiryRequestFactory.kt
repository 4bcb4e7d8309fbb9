/*
 * Builds the paging query objects for the inquiries feed, returning either a search, plain page or
 * filtered request as InquiriesQuery; filtered requests always pass null as the second constructor
 * argument.
 */
package com.pririlin.ui.inquiriesfeed

import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.remote.request.FilteredInquiriesRequest
import com.pririlin.remote.request.InquiriesPageRequest
import com.pririlin.remote.request.SearchInquiriesRequest

object InquiryRequestFactory {
    fun createRequest(type: Int, searchQuery: String, page: Int, pageSize: Int): InquiriesQuery {
        return when (type) {
            // Only type 2 uses searchQuery; any other value, including unknown ones, gives the
            // plain page request and the query text is dropped.
            2 -> {
                SearchInquiriesRequest(searchQuery, page, pageSize)
            }
            else -> {
                InquiriesPageRequest(page, pageSize)
            }
        }
    }

    fun createFilteredRequest(inquiryFilters: InquiryFilters, page: Int, pageSize: Int): InquiriesQuery {
        return FilteredInquiriesRequest(inquiryFilters, null, page, pageSize)
    }
}
