/*
 * Paged inquiries query with count 2 that adds the search_query text to the paging attributes.
 */
package com.pririlin.remote.request

class SearchInquiriesRequest(private val searchQuery: String,
                             page: Int,
                             perPage: Int)
    : PagedRequest(page, perPage)
{

    override val attributes: Map<String, Any> get() {
        val params = hashMapOf<String, Any>(
                "search_query" to searchQuery
        )
        // The paging keys go in after search_query, and each read builds a new HashMap.
        params.putAll(super.attributes)

        return params
    }

    override val count get() = 2

}
