/*
 * Keeps the full group list and the user's groups in two local stores, and fills each from a
 * remote source when it comes back empty. Reads ask for page 1 with up to 300 items locally, fall
 * back to the remote source, save, then emit. Subscribing and unsubscribing change the remote side
 * first and mirror the change into the user-group store only after that completes.
 */
package com.pririlin.data

import com.pririlin.data.api.GroupRepository
import com.pririlin.data.api.ListingApi
import com.pririlin.data.api.ProductApi
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.UserGroup
import com.pririlin.data.repository.GroupsRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class GroupsRepositoryImpl(
    private val groupsLocalDs: GroupRepository,
    private val userGroupsLocalDs: GroupRepository,
    private val groupsRemoteDs: ListingApi,
    private val userRemoteDataSource: ProductApi
) : GroupsRepository {

    override fun getAllGroups(): Single<List<Group2>> {
        return groupsLocalDs.getGroups(1, 300).flatMap(Function {
            if (it.isNotEmpty()) {
                Single.just(it)
            } else {
                groupsRemoteDs.getGroups(1, 300).flatMap(Function {
                    groupsLocalDs.saveGroups(it).toSingleDefault(it)
                })
            }
        })
    }

    // Uses the user's groups from the remote profile when none are stored locally.
    override fun getGroupTags(): Single<List<UserGroup>> {
        return userGroupsLocalDs.getGroups(1, 300).flatMap(Function {
            if (it.isNotEmpty()) {
                Single.just(it)
            } else {
                // A non-success session result becomes an empty list, which is still saved and
                // emitted. The store then stays empty, so the next call asks the remote side
                // again.
                userRemoteDataSource.fetchCurrentSession().map(Function { resource ->
                    when(resource){
                        is Resource.Success -> resource.value.groups
                        else -> emptyList()
                    }
                }).flatMap(Function {
                    userGroupsLocalDs.saveGroups(it).toSingleDefault(it)
                })
            }
        }).map(Function {
            // Copies only id, name, iconUrlSvg, position and usersCount into each UserGroup.
            it.map { item ->
                UserGroup(
                    id = item.id,
                    name = item.name,
                    iconUrlSvg = item.iconUrlSvg,
                    position = item.position,
                    usersCount = item.usersCount
                )
            }
        })
    }

    override fun getUserGroups(id: Long): Single<List<Group2>> {
        return groupsRemoteDs.fetchUserGroups(id, 1, 300)
    }

    override fun saveGroup(group: Group2): Completable {
        return groupsRemoteDs.subscribeToGroup(group).andThen(
            userGroupsLocalDs.subscribeToGroup(group)
        )
    }

    override fun removeGroup(group: Group2): Completable {
        return groupsRemoteDs.unSubscribeFromGroup(group).andThen(
            userGroupsLocalDs.unSubscribeFromGroup(group)
        )
    }

    override fun clearGroups(): Completable {
        // Refreshes the group store rather than emptying it. It fetches remote page 1 with up to
        // 300 groups and saves them to the group store, not to the user-group store.
        return groupsRemoteDs.getGroups(1, 300).flatMapCompletable(Function {
            groupsLocalDs.saveGroups(it)
        })
    }
}
