/*
 * Implements CollectionApi on RemoteApi tag endpoints. Requests are built as small maps or plain
 * arguments, and each returned tag record becomes a Tag through RemoteMapper.mapAddress. In list
 * responses a null tags list becomes an empty list. The subscribe calls turn their Completable
 * into Single<Resource<Unit>>.
 */
package com.pririlin.remote

import com.pririlin.data.api.CollectionApi
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.model.Resource
import com.pririlin.data.completableToResult
import com.pririlin.remote.api.ApiService
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.mapping.RemoteMapper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Tags storage
 */
class TagRemoteDataSource(
    private val service: ApiService,
    private val securedService: RemoteApi
) : CollectionApi {
    
    /**
     * This uses the same createTag endpoint as createTag below, adding group_id to the request
     * map.
     */
    override fun createGroupTag(name: String, groupId: Long): Single<Tag> {
        val request = mapOf("name" to name, "group_id" to groupId)
        return securedService.createTag(request)
            .map { RemoteMapper.mapAddress(it.tag) }
            .subscribeOn(Schedulers.io())
    }
    
    override fun createTag(name: String): Single<Tag> {
        return securedService.createTag(mapOf("name" to name))
            .map { RemoteMapper.mapAddress(it.tag) }
            .subscribeOn(Schedulers.io())
    }
    
    override fun fetchTags(request: CollectionApi.CollectionQuery): Single<List<Tag>> {
        // groupIds and params pass through from the request unchanged. Unlike the other calls
        // here, this one applies no subscribeOn.
        return securedService.fetchTagsByGroups(request.groupIds, request.params)
            .map { response -> response.tags.orEmpty().map { RemoteMapper.mapAddress(it) } }
    }
    
    /**
     * Paging goes into a params map here, while searchTags passes page and pageSize as separate
     * arguments.
     */
    override fun fetchUserTags(id: Long, page: Int, pageSize: Int): Single<List<Tag>> {
        val params = mapOf("page" to page, "per_page" to pageSize)
        return securedService.fetchUserTags(id, params)
            .map { it.tags.orEmpty() }
            .map { tags -> tags.map { RemoteMapper.mapAddress(it) } }
            .subscribeOn(Schedulers.io())
    }
    
    override fun searchTags(query: String?, page: Int, pageSize: Int): Single<List<Tag>> {
        // The query is passed through even when null, together with the fixed second argument
        // "user".
        return securedService.searchTags(query, "user", page, pageSize)
            .map { response -> response.tags.orEmpty().map { RemoteMapper.mapAddress(it) } }
            .subscribeOn(Schedulers.io())
    }
    
    /**
     * Maps to the server's subscribeToTag, and completableToResult wraps the outcome in a Resource.
     * unsubscribeFromTag below does the same for the server's unsubscribeFromTag.
     */
    override fun subscribeToTag(id: Long): Single<Resource<Unit>> {
        return securedService.subscribeToTag(id).completableToResult().subscribeOn(Schedulers.io())
    }
    
    override fun unsubscribeFromTag(id: Long): Single<Resource<Unit>> {
        return securedService.unsubscribeFromTag(id).completableToResult().subscribeOn(Schedulers.io())
    }
    
    companion object
    
}
