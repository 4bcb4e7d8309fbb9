/*
 * Turns Group2 records into UI group items through UiMapper and sorts them by ascending position.
 * sortedWith is stable, so equal positions keep their input order.
 */
package com.pririlin.ui.querycreation.b

import com.pririlin.data.domain.model.Group2
import com.pririlin.subscription.Group as GroupItem
import com.pririlin.subscription.UiMapper

object GroupMapper {

    fun mapGroups(groups: List<Group2>): List<GroupItem> {
        return groups
            .map { UiMapper.toGroupRecordFromGroup(it) }
            .sortedWith(GroupPositionComparator())
    }

    // Ascending by group position
    private class GroupPositionComparator : Comparator<GroupItem> {
        override fun compare(first: GroupItem, second: GroupItem): Int {
            // For positions 3 and 7 the result is negative, so 3 comes first.
            return compareValues(first.position, second.position)
        }
    }
}
