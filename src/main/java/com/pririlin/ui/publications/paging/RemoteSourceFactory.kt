/*
 * Turns a feed type number, id, search text and page position into the InquiryInfo request that
 * PublicationsRepository.searchProducts receives.
 */
package com.pririlin.ui.publications.paging

import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.remote.request.IdQueryRequest
import com.pririlin.remote.request.SearchQueryRequest
import com.pririlin.remote.request.TypedIdQueryRequest
import com.pririlin.remote.request.UnboundQueryRequest

object RemoteSourceFactory {

    /**
     * The id is used only by types 3 and 4 and the search text only by type 2; page and perPage go
     * into every request.
     */
    fun createSource(type: Int, id: Long, searchQuery: String, page: Int, perPage: Int): InquiryInfo {
        // type 2 is the search feed; unknown types fall back to the unbound feed
        return when (type) {
            2 -> SearchQueryRequest(searchQuery, page, perPage)
            3 -> TypedIdQueryRequest(id, page, perPage)
            4 -> IdQueryRequest(id, page, perPage)
            else -> UnboundQueryRequest(page, perPage)
        }
    }
}
