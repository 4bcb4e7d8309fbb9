/*
 * Produces a one-entry parameter map whose filter key holds "popular".
 */
package com.pririlin.data.model

class PopularQuery: QueryParams<String, Any> {

    override fun toMap(): Map<String, Any> {
        return mapOf(
            "filter" to QueryParams.FilterType.POPULAR.value
        )
    }

}
