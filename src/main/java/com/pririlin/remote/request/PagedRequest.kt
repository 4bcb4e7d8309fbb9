/*
 * Base for InquiriesQuery requests. attributes supplies page and per_page, and parentIds and
 * childIds default to null. Subclasses copy these attributes into their own maps.
 */
package com.pririlin.remote.request

import com.pririlin.data.inquiry.InquiriesQuery

abstract class PagedRequest(private val page: Int, private val perPage: Int): InquiriesQuery {

    override val attributes: Map<String, Any> get() {
        return mapOf(
                "page" to page,
                "per_page" to perPage)
    }

    override val parentIds: MutableList<Long>? get() = null

    override val childIds: MutableList<Long>? get() = null

}
