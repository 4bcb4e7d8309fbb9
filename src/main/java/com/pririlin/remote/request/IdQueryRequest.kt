/*
 * Paged query at level 4 that puts the given entity id in the timestamp slot.
 */
package com.pririlin.remote.request

class IdQueryRequest(private val entityId: Long,
                     page: Int,
                     perPage: Int)
    : PagedQueryRequest(page, perPage)
{

    override val level get() = 4

    override val timestamp get() = entityId

}
