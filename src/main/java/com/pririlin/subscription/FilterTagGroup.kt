/*
 * Tag-filter group in which every field has a default. With no arguments it gets id 0 and a filter
 * of GroupQuery(0), because the filter is built from id.
 */
package com.pririlin.subscription

import com.pririlin.data.model.GroupQuery

data class FilterTagGroup(
    private val id: Long = 0,
    private val name: String = "",
    val groupIconUrl: String = "",
    val subscribed: Boolean = false,
    private val filter: GroupQuery = GroupQuery(id)
)
