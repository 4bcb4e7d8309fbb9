/*
 * Contract for query parameters; the parent and child id lists are nullable, while attributes is
 * not.
 */
package com.pririlin.data.inquiry

interface InquiriesQuery {

    val attributes: Map<String, Any>

    val parentIds: List<Long>?

    val childIds: List<Long>?

    val count: Int

    companion object
}
