/*
 * Loads groups through ApiService and RemoteApi, turns each response into Group2 values with
 * RemoteMapper, and subscribes to or leaves a group. Every call is subscribed on the io scheduler.
 */
package com.pririlin.remote

import com.pririlin.data.api.ListingApi
import com.pririlin.data.domain.model.Group2
import com.pririlin.remote.api.ApiService
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.GroupsResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Groups from the server: the public list, a user's groups, and the current user's subscriptions.
 */
class GroupRemoteSource(
    private val commonService: ApiService,
    private val securedService: RemoteApi
) : ListingApi {

    /**
     * A group without an id is sent as id 0; unSubscribeFromGroup does the same.
     */
    override fun subscribeToGroup(group: Group2): Completable =
        securedService.subscribeToGroup(group.id ?: 0).subscribeOn(Schedulers.io())

    /**
     * Paging goes as a query map with keys page and per_page, e.g. page 2 and perPage 20 give
     * {page=2, per_page=20}.
     */
    override fun getGroups(page: Int, perPage: Int): Single<List<Group2>> =
        commonService.getGroups(mapOf("page" to page, "per_page" to perPage))
            .map(::toGroups)
            .subscribeOn(Schedulers.io())

    override fun fetchUserGroups(ownerId: Long, page: Int, perPage: Int): Single<List<Group2>> =
        securedService.fetchUserGroups(ownerId, mapOf("page" to page, "per_page" to perPage))
            .map(::toGroups)
            .subscribeOn(Schedulers.io())

    override fun unSubscribeFromGroup(group: Group2): Completable =
        securedService.unsubscribeFromGroup(group.id ?: 0).subscribeOn(Schedulers.io())

    /**
     * A response without a groups list yields an empty list, not an error.
     */
    private fun toGroups(response: GroupsResponse): List<Group2> =
        response.groups.orEmpty().map(RemoteMapper::mapGroup)
}
