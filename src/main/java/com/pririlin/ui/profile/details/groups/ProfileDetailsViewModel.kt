package com.pririlin.ui.profile.details.groups

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.subscription.Group
import com.pririlin.subscription.UiMapper
import com.pririlin.ui.profile.details.groups.ProfileDetailsGroupsFragment.Companion.UNKNOWN_USER_ID
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Based on the input arguments we decide whether we have to load user's groups or all groups.
 */
class ProfileDetailsViewModel(
        private val userId: Long,
        private val groupsRepository: GroupsRepository
) : ViewModel() {

    private var groups: List<Group> = listOf()
    private val groupsLiveData = MutableLiveData<List<Group>>(groups)
    private val subscriptionsSubject = PublishSubject.create<Group>()
    /** The group switched in the main screen's drawer: its subscription is toggled. */
    var activeGroup: Group? = null
        set(value) { field = value; value?.let { updateGroup(it) } }

    private val groupsDisposable: Disposable
    private val toggleDisposable: Disposable

    fun observeGroups(owner: LifecycleOwner, observer: Observer<List<Group>>) {
        groupsLiveData.observe(owner, observer)
    }

    fun updateGroup(group: Group) {
        subscriptionsSubject.onNext(group)
    }

    init {
        /*
         * We are interested in different sources of Data, based on the screen's features.
         * If we are interested in specific user, load that user's groups.
         * Or if it is an Editable screen, let's load all groups.
         */
        val groupsSingle: Single<List<Group>> = when {
            // All groups are loaded, and each is flagged subscribed when its ID is among the tag
            // IDs, then sorted by position. For example, groups 1, 2, 3 with tag IDs [2] mark only
            // group 2.
            userId == UNKNOWN_USER_ID -> groupsRepository.getAllGroups()
                    .flatMap { groups ->
                        groupsRepository.getGroupTags()
                                .map { it.map { userGroup -> userGroup.id } }
                                .map { userGroupsIds ->
                                    groups.mapTo(ArrayList()) { group ->
                                        val subscribed = userGroupsIds.contains(group.id)
                                        UiMapper.toGroupUiWithFlag(group, subscribed)
                                    }.apply {
                                        sortBy { it.position }
                                    }
                                }
                    }
            else -> groupsRepository.getUserGroups(userId)
                    .map { groups -> groups.map { UiMapper.toGroupRecordFromGroup(it) } }
        }

        // The list is cached before it is published, so flips work on loaded data. A flip that
        // arrives before loading finishes maps over the empty list and changes nothing.
        groupsDisposable = groupsSingle
                .doOnSuccess { groups = it }
                .subscribe(
                        { groupsLiveData.postValue(it) },
                        { it.printStackTrace() }
                )

        // flatMap lets toggles run concurrently, so they can complete in any order. A failed
        // repository call is logged and skipped, so later taps are still handled.
        toggleDisposable = subscriptionsSubject.hide()
                .flatMap { groupRecord ->
                    // add or remove the group through the repository
                    val groupDb = UiMapper.toGroupRecord(groupRecord)
                    val addRemoveCompl = when {
                        // The flag is the state before the tap: a subscribed group is removed and
                        // an unsubscribed one is saved.
                        groupRecord.subscribed -> groupsRepository.removeGroup(groupDb)
                        else -> groupsRepository.saveGroup(groupDb)
                    }
                    // The cached flag flips only after the repository call completes.
                    addRemoveCompl.andThen(Observable.just(groupRecord.id))
                            .doOnError { it.printStackTrace() }
                            .onErrorResumeNext(Observable.empty<Long>())
                }.subscribe(
                        { groupId -> flipGroupEditable(groupId) },
                        { it.printStackTrace() }
                )

    }

    /**
     * Flips the subscribed flag of the group with the given ID in the cached list and publishes the result.
     */
    @Synchronized
    fun flipGroupEditable(groupId: Long) {
        // A new list is built rather than mutating the old one, so LiveData always receives a
        // fresh instance.
        groups = groups.map { group ->
            if (group.id == groupId) {
                // switch the Subscribed flag
                group.copy(subscribed = !group.subscribed)
            } else {
                // other groups keep their current state
                group
            }
        }
        groupsLiveData.postValue(groups)
    }

    override fun onCleared() {
        groupsDisposable.dispose()
        toggleDisposable.dispose()
    }

}
