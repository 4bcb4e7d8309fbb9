package com.pririlin.remote.request

class SearchQueryRequest(private val searchQuery: String,
                         page: Int,
                         perPage: Int)
    : PagedQueryRequest(page, perPage)
{

    override fun extras(): Map<String, Any> {
        val params = hashMapOf<String, Any>(
                "search_query" to searchQuery
        )
        // The paging extras are merged into the same map as search_query before returning.
        params.putAll(super.extras())

        return params
    }

    override fun level() = 2

    override fun timestamp() = -1L

}
