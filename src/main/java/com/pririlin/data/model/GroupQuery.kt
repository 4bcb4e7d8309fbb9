/*
 * Builds a two-entry parameter map holding the group id and the by_group filter value.
 */
package com.pririlin.data.model

class GroupQuery(groupId: Long): QueryParams<String, Any> {

    private val groupId = groupId

    override fun toMap(): Map<String, Any> {
        return mapOf(
            "group_id" to groupId,
            "filter" to QueryParams.FilterType.BY_GROUP.value
        )
    }

}
