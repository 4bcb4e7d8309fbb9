/*
 * Choice row for one SubscriptionDetail that also tracks checked2, true while the payload's group
 * id appears among the group ids from GroupsRepository.getGroupTags().
 */
package com.pririlin.ui.querylist.adapter2

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.SubscriptionDetail
import com.pririlin.data.domain.model.UserGroup
import com.pririlin.data.repository.GroupsRepository
import io.reactivex.functions.Function

class QueryItem(
        filterType: SubscriptionDetail,
        private val groupsRepository: GroupsRepository,
        selectionResolver: LiveItemHolder<SubscriptionDetail>
) : ChoiceFilterItem<SubscriptionDetail>(filterType, selectionResolver) {

    object GroupIdsMapper : Function<List<UserGroup>, List<Long>> {
        /**
         * Drops groups whose id is null, e.g. ids 3, null, 7 become [3, 7].
         */
        override fun apply(groups: List<UserGroup>): List<Long> = groups.mapNotNull { it.id }
    }

    private val groupIds: LiveData<List<Long>> = LiveDataReactiveStreams.fromPublisher(
            groupsRepository.getGroupTags().map(GroupIdsMapper).toFlowable()
    )

    val checked2 = ObservableBoolean(false)

    init {
        groupIds.observeForever { onGroupIdsChanged(it) }
    }

    private fun onGroupIdsChanged(list: List<Long>) {
        // With ids [3, 7] and a payload group id of 7 this sets checked2 true; each new emission
        // recomputes it.
        checked2.set(list.contains(payload.group.id))
    }
}
