/*
 * Paged query at level 2 that sends search_query with the paging extras. Unlike the id-based
 * queries, its timestamp is fixed at -1.
 */
package com.pririlin.remote.request

class SearchQueryRequest(private val searchQuery: String,
                         page: Int,
                         perPage: Int)
    : PagedQueryRequest(page, perPage)
{

    override val extras: Map<String, Any> get() {
        val params = hashMapOf<String, Any>(
                "search_query" to searchQuery
        )
        // Merges the inherited page and per_page keys into the search map.
        params.putAll(super.extras)

        return params
    }

    override val level get() = 2

    override val timestamp get() = -1L

}
