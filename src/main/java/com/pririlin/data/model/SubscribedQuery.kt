/*
 * Produces a one-entry parameter map whose filter key holds "subscribed".
 */
package com.pririlin.data.model

class SubscribedQuery: QueryParams<String, Any> {

    override fun toMap(): Map<String, Any> {
        return mapOf(
            "filter" to QueryParams.FilterType.SUBSCRIBED.value
        )
    }

}
