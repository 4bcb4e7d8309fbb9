/*
 * Stores the user's group memberships as UserGroupOB rows in an ObjectBox box, converting to and
 * from Group2 through EntityMapper; the group box is only handed to GroupLocalDs.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.domain.model.Group2
import com.pririlin.local.gsonmodels.EntityMapper
import com.pririlin.local.gsonmodels.models.GroupOB
import com.pririlin.local.gsonmodels.models.UserGroupOB
import io.objectbox.Box
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class GroupRepository(
    groupBox: Box<GroupOB>,
    private val userGroupBox: Box<UserGroupOB>
) : GroupLocalDs(groupBox) {
    override fun saveGroups(groups: List<Group2>) = Completable.fromCallable {
        // Clearing and refilling inside one transaction replaces the stored set as a unit, so
        // readers never see a half-written set; saving an empty list leaves no rows.
        userGroupBox.store.runInTx {
            userGroupBox.removeAll()

            userGroupBox.put(groups.map { EntityMapper.toUserGroupOB(it) })
        }
    }


    override fun clearListings(): Completable = Completable.fromCallable { userGroupBox.removeAll() }



    /**
     * Returns every stored row, mapped to Group2 by UserGroupMapper.
     */
    override fun getGroups(offset: Int, limit: Int): Single<List<Group2>> =
        Single.fromCallable { userGroupBox.all }
            .map(UserGroupMapper)



    override fun subscribeToGroup(group: Group2) =
        Completable.fromCallable { userGroupBox.put(EntityMapper.toUserGroupOB(group)) }



    override fun unSubscribeFromGroup(group: Group2) : Completable {
        // A group without an id completes without touching the box; otherwise the row stored under
        // that id is removed.
        val id = group.id ?: return Completable.complete()

        return Completable.fromCallable { userGroupBox.remove(id) }
    }



    /**
     * A named RxJava Function object, so getGroups can pass it straight to map.
     */
    private object UserGroupMapper : Function<List<UserGroupOB>, List<Group2>> {
        override fun apply(groups: List<UserGroupOB>): List<Group2> =
            groups.map { EntityMapper.toGroupDataFromUserGroup(it) }
    }
}
