/*
 * Contract for turning a query into a key-value map; FilterType supplies the filter strings.
 */
package com.pririlin.data.model

interface QueryParams<Key, Value> {

    enum class FilterType(val value: String) {
        POPULAR("popular"),
        NEW("new"),
        SUBSCRIBED("subscribed"),
        BY_GROUP("by_group")
    }

    companion object

    fun toMap(): Map<Key, Value>

}
