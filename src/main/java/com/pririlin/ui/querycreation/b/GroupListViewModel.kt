package com.pririlin.ui.querycreation.b

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.subscription.Group as GroupItem

class GroupListViewModel(
    groupsRepository: GroupsRepository
) : ViewModel() {

    private val groups: LiveData<List<GroupItem>>

    init {
        // The stream is subscribed only while an observer is active. It is cancelled when none is
        // and subscribed again when one returns. A failed load gives an empty list, as LiveData
        // takes no errors.
        groups = LiveDataReactiveStreams.fromPublisher(
            groupsRepository.getAllGroups()
                .map(GroupMapper::mapGroups)
                .onErrorReturnItem(emptyList())
                .toFlowable()
        )
    }

    fun observeGroups(owner: LifecycleOwner, observer: Observer<List<GroupItem>>) {
        groups.observe(owner, observer)
    }
}
