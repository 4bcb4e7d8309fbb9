/*
 * Produces a one-entry parameter map whose filter key holds "new".
 */
package com.pririlin.data.model

class NewQuery: QueryParams<String, Any> {

    override fun toMap(): Map<String, Any> {
        return mapOf(
            "filter" to QueryParams.FilterType.NEW.value
        )
    }

}
