/*
 * Loads every group for the map's group filter and marks which ones the current user has selected.
 * On creation it chains the current user fetch, the full group list and the selected id list. It
 * then maps each group to a UI model carrying its selected flag, sorts the list by position and
 * posts it to groupsLiveData. Selected ids live in SharedPreferences as a comma-joined string
 * keyed by the user id: saveSelectedGroups writes it, and the start-up chain reads it back.
 */
package com.pririlin.ui.map

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.Group
import com.pririlin.subscription.UiMapper
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class MapViewModel(
    private val groupsRepository: GroupsRepository,
    private val userRepository: UserRepository2,
    private val prefs: SharedPreferences
) : ViewModel() {

    private val groupsLiveData = MutableLiveData<List<Group>>(emptyList())
    /**
     * Stays -1 until a user with an id has been loaded, so a save made before then is stored under
     * the key "-1".
     */
    private var currentUserId = -1L
    private val subscription: Disposable

    init {
        subscription = userRepository.fetchCurrentUser()
            .flatMap { user ->
                groupsRepository.getAllGroups().flatMap { allGroups ->
                    when {
                        user.id != null -> {
                            currentUserId = user.id!!
                            // Selection saved for this user, falls back to the repository's groups
                            val userGroupsIds = prefs
                                .getString(user.id.toString(), "")
                                .parseGroupIds()
                            // An empty or unparseable saved value falls back to the ids from
                            // getGroupTags, as does a user without an id.
                            if (userGroupsIds.isNotEmpty()) {
                                Single.just(userGroupsIds)
                            } else {
                                groupsRepository.getGroupTags()
                                    .map { it.map { group -> group.id } }
                            }
                        }
                        else -> {
                            groupsRepository.getGroupTags()
                                .map { it.map { group -> group.id } }
                        }
                    }.map { userGroupsIds ->
                        allGroups
                            .mapTo(ArrayList()) { group ->
                                UiMapper.toGroupUiWithFlag(group, userGroupsIds.contains(group.id))
                            }
                            .apply {
                                // Sorts the mutable list in place before it is emitted.
                                sortBy { it.position }
                            }
                    }
                }
            }
            .subscribe({
                groupsLiveData.postValue(it)
            }, { it.printStackTrace() }
            )
    }

    fun observeGroups(owner: LifecycleOwner, observer: Observer<List<Group>>) {
        // The LiveData starts with an empty list, so a new observer receives that list before the
        // loaded groups arrive.
        groupsLiveData.observe(owner, observer)
    }

    fun saveSelectedGroups(groupsIds: Set<Long>) {
        // Stored in a form such as "3,5,12", which parseGroupIds reads back.
        prefs.edit().putString(currentUserId.toString(), groupsIds.joinToString(",")).apply()
    }

    /**
     * Splits on commas and drops any piece that is not a whole number. So "3,5,12" gives [3, 5,
     * 12], while an empty or null string gives an empty list.
     */
    private fun String?.parseGroupIds(): List<Long> {
        this ?: return emptyList()
        return this.trim()
            .split(",")
            .mapNotNull { it.toLongOrNull() }
    }

    override fun onCleared() {
        // Disposing stops the start-up chain if it is still running, so it no longer posts to
        // groupsLiveData.
        subscription.dispose()
    }

}
