/*
 * Plain paged inquiries query with count 1 and no parent or child ids.
 */
package com.pririlin.remote.request

class InquiriesPageRequest(page: Int, perPage: Int): PagedRequest(page, perPage) {

    override val count get() = 1

}
