/*
 * Group entry paired with its GroupFeedDataSource filter. Data class equality compares all six
 * fields, the filter included.
 */
package com.pririlin.subscription

import com.pririlin.data.model.GroupFeedDataSource

data class FilterQueryGroup(
    private val id: Long,
    private val name: String,
    val groupIconUrl: String,
    val subscribed: Boolean,
    val position: Int,
    private val filter: GroupFeedDataSource,
)
