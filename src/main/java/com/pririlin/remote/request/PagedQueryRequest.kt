/*
 * Base for InquiryInfo queries. extras supplies the page and per_page keys, and subclasses choose
 * the level and timestamp.
 */
package com.pririlin.remote.request

import com.pririlin.data.inquiry.InquiryInfo

abstract class PagedQueryRequest(private val page: Int, private val perPage: Int): InquiryInfo {

    override val extras: Map<String, Any> get() {
        return mapOf(
                "page" to page,
                "per_page" to perPage)
    }

}
