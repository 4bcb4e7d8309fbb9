package com.pririlin.remote.request

class SearchInquiriesRequest(private val searchQuery: String,
                             page: Int,
                             perPage: Int)
    : PagedRequest(page, perPage)
{

    override fun attributes(): Map<String, Any> {
        val params = hashMapOf<String, Any>(
                "search_query" to searchQuery
        )
        // Adds page and per_page into the same map as search_query.
        params.putAll(super.attributes())

        return params
    }

    override fun count() = 2

}
