/*
 * Paged query at level 1 with only paging extras, and its timestamp is fixed at -1.
 */
package com.pririlin.remote.request

class UnboundQueryRequest(page: Int, perPage: Int): PagedQueryRequest(page, perPage) {

    override val level get() = 1

    override val timestamp get() = -1L

}
