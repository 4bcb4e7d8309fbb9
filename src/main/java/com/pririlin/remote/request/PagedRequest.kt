package com.pririlin.remote.request

import com.pririlin.data.inquiry.InquiriesQuery

/**
 * Base for paged inquiry queries: attributes always carry page and per_page, and the ids default
 * to null.
 */
abstract class PagedRequest(private val page: Int, private val perPage: Int): InquiriesQuery {

    override fun attributes(): Map<String, Any> {
        return mapOf(
                "page" to page,
                "per_page" to perPage)
    }

    override fun parentIds(): MutableList<Long>? = null

    override fun childIds(): MutableList<Long>? = null

}
