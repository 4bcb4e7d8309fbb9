/*
 * Declares Rx operations over Group2 values: saving, removing and clearing only complete, while
 * getUserGroups filters by a group id and getGroupTags returns UserGroup values.
 */
package com.pririlin.data.repository

import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.UserGroup
import io.reactivex.Completable
import io.reactivex.Single

interface GroupsRepository {
  fun saveGroup(group: Group2): Completable
  fun clearGroups(): Completable
  fun getUserGroups(groupId: Long): Single<List<Group2>>
  fun removeGroup(group: Group2): Completable
  fun getAllGroups(): Single<List<Group2>>
  fun getGroupTags(): Single<List<UserGroup>>
}
