/*
 * Tag calls for fetching, subscribing, creating and searching. fetchTags takes a CollectionQuery,
 * and each subclass builds its request map when it is constructed, so callers pick a variant
 * instead of assembling keys themselves.
 */
package com.pririlin.data.api

import com.pririlin.data.model.QueryParams
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.TagsRepository
import io.reactivex.Single

interface CollectionApi {
    fun fetchUserTags(userId: Long, page: Int, perPage: Int) : Single<List<Tag>>
    fun fetchTags(params: CollectionQuery) : Single<List<Tag>>
    fun subscribeToTag(tagId: Long) : Single<Resource<Unit>>
    fun createGroupTag(name: String, groupId: Long) : Single<Tag>
    fun createTag(name: String) : Single<Tag>
    fun unsubscribeFromTag(tagId: Long) : Single<Resource<Unit>>
    fun searchTags(query: String?, page: Int, perPage: Int) : Single<List<Tag>>

    /**
     * Each variant passes group ids, a request map and an extra map. In all three variants, extra
     * is an empty map.
     */
    sealed class CollectionQuery(val groupIds: List<Long>, val params: Map<String, Any>,
                                 private val extra: Map<String, Any>) {

        // Starts from page and per_page, defaulting to 1 and 20, then copies the filter map over
        // them. A filter key named page or per_page replaces those values. Group ids are always
        // empty here.
        class PagedQuery(
            page: Int = 1, perPage: Int = 20,
            filter: QueryParams<String, Any>
        ) : CollectionQuery(listOf(),
            hashMapOf<String, Any>("page" to page,
            "per_page" to perPage).also {
                it.putAll(filter.toMap()) }, mapOf())

        class FilteredQuery(
            groupIds: List<Long>, page: Int,
            name: String?, perPage: Int,
            filter: TagsRepository.SortOrder
        ) : CollectionQuery(groupIds,
            hashMapOf("page" to page,
                "per_page" to perPage, "filter" to filter.value).also {
                // A null or empty name leaves three keys: page, per_page and filter, which holds
                // the sort order's value. For example, name "" sends just those three.
                if (name.isNullOrEmpty()) return@also
                it["name"] = name
            }, mapOf())

        class NamedQuery(
            groupIds: List<Long>, page: Int,
            query: String, perPage: Int,
            perGroup: Int?
        ) : CollectionQuery(groupIds,
            hashMapOf<String, Any>("name" to query,
            "page" to page, "per_page" to perPage).also {
                // per_group is added only when it is given. A null perGroup sends just name, page
                // and per_page.
                if (perGroup == null) return@also
                it["per_group"] = perGroup
            }, mapOf())
    }
}
