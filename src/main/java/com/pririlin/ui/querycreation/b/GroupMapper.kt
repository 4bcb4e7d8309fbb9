package com.pririlin.ui.querycreation.b

import com.pririlin.data.domain.model.Group
import com.pririlin.subscription.GroupItem
import com.pririlin.subscription.UiMapper

object GroupMapper {

    /**
     * Sorting is stable, so groups with equal positions keep the order the repository returned.
     */
    fun mapGroups(groups: List<Group>): List<GroupItem> {
        return groups
            .map { UiMapper.toGroupRecordFromGroup(it) }
            .sortedWith(GroupPositionComparator())
    }

    // Ascending by group position
    private class GroupPositionComparator : Comparator<GroupItem> {
        override fun compare(first: GroupItem, second: GroupItem): Int {
            return compareValues(first.position, second.position)
        }
    }
}
