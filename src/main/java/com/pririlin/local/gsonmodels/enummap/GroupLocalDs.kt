/*
 * Stores groups in an ObjectBox box and exposes them through Rx types for the group repository.
 * saveGroups replaces the whole contents in one transaction, while subscribe and unsubscribe add
 * or remove a single entity. Reads map every stored entity back to the domain model.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.GroupRepository
import com.pririlin.data.domain.model.Group2
import com.pririlin.local.gsonmodels.EntityMapper
import com.pririlin.local.gsonmodels.models.GroupOB
import io.objectbox.Box
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.Callable

open class GroupLocalDs(private val groupBox: Box<GroupOB>) : GroupRepository {

    override fun saveGroups(groups: List<Group2>): Completable {
        return Completable.fromCallable(SaveGroupsCallable(groups))
    }

    override fun clearListings(): Completable {
       return Completable.fromCallable(groupBox::removeAll)
    }

    override fun getGroups(offset: Int, limit: Int): Single<List<Group2>> {
        // Reads all stored groups on each call; offset and limit are not used here.
        return Single.fromCallable(groupBox::getAll).map(GroupToDomainMapper)
    }

    override fun fetchUserGroups(userId: Long, offset: Int, limit: Int): Single<List<Group2>> {
        // Returns an empty list without reading the box.
        return Single.just(listOf())
    }

    override fun subscribeToGroup(group: Group2): Completable {
        return Completable.fromCallable { groupBox.put(EntityMapper.toGroupOB(group)) }
    }

    override fun unSubscribeFromGroup(group: Group2): Completable {
        // A group with a null id removes nothing and still completes.
        return Completable.fromCallable { group.id?.let { groupBox.remove(it) } }
    }

    private object GroupToDomainMapper : Function<List<GroupOB>, List<Group2>> {
        override fun apply(it: List<GroupOB>): List<Group2> {
            return it.map(EntityMapper::toGroupData)
        }
    }

    private inner class SaveGroupsCallable(private val groups: List<Group2>) : Callable<Any> {
        override fun call(): Any {
            saveAll()
            // Unit is only the Callable's return value; the Completable ignores it.
            return Unit
        }

        fun saveAll() {
            // Clearing and inserting run in one transaction, so they commit together.
            return groupBox.store.runInTx(SaveGroupsRunnable())
        }

        internal inner class SaveGroupsRunnable : Runnable {
            override fun run() {
                groupBox.removeAll()
                groupBox.put(groups.map(EntityMapper::toGroupOB))
            }
        }
    }
}
