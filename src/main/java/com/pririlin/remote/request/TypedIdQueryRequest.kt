/*
 * Paged query at level 3 that puts the given entity id in the timestamp slot.
 */
package com.pririlin.remote.request

class TypedIdQueryRequest(private val entityId: Long,
                          page: Int,
                          perPage: Int)
    : PagedQueryRequest(page, perPage)
{

    override val level get() = 3

    override val timestamp get() = entityId

}
