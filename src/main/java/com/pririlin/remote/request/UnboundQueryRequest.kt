package com.pririlin.remote.request

class UnboundQueryRequest(page: Int, perPage: Int): PagedQueryRequest(page, perPage) {

    override fun level() = 1

    /**
     * Returns -1 here, where the id-based requests return their entity id.
     */
    override fun timestamp() = -1L

}
