/*
 * Loads tag pages from CollectionApi and marks each tag's isSelected from the local store's
 * isWishlisted. Subscription changes go to the remote source first, and the local store is changed
 * only after that call succeeds. getTags and isPageLoaded read the local store alone, and the
 * create and search calls forward to the remote source without touching local state.
 */
package com.pririlin.data

import com.pririlin.data.api.CollectionApi
import com.pririlin.data.api.CollectionApi.CollectionQuery
import com.pririlin.data.api.TagRepository as TagLocalDataSource
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.TagsRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class TagRepository(
    private val remoteDs: CollectionApi,
    private val localDs: TagLocalDataSource
) : TagsRepository {

    override fun getPage(
        groupIds: List<Long>, page: Int, pageSize: Int,
        query: String?, sortOrder: TagsRepository.SortOrder?, perGroup: Int?
    ): Single<List<Tag>> {
        // A sort order is only sent when no per-group count is given
        val fetchOp = if (perGroup == null && sortOrder != null) {
            remoteDs.fetchTags(
                CollectionQuery.FilteredQuery(
                groupIds, page, query.orEmpty(), pageSize, sortOrder
            ))
        } else {
            // Example: perGroup = 5 with any sortOrder lands here and the sort order is dropped;
            // perGroup and sortOrder both null also land here. In both branches a null query
            // becomes an empty string.
            remoteDs.fetchTags(
                CollectionQuery.NamedQuery(groupIds, page, query.orEmpty(), pageSize, perGroup))
        }

        // Tags are mutated in place and the same list is returned. Each tag needs a non-null id
        // here, because id!! throws and fails the Single.
        return fetchOp
            .map { tags ->
                tags.forEach { tag -> tag.isSelected = localDs.isWishlisted(tag.id!!) }
                tags
            }
    }

    override fun createTag(name: String): Single<Tag> {
        return remoteDs.createTag(name)
    }

    override fun findTags(name: String?, page: Int, pageSize: Int): Single<List<Tag>> {
        return remoteDs.searchTags(name, page, pageSize)
    }

    override fun createTag(name: String, id: Long): Single<Tag> {
        return remoteDs.createGroupTag(name, id)
    }

    /**
     * Flattens the list so each tag can be marked, then toList gathers the tags again in their
     * original order. A tag with a null id is skipped and keeps its existing isSelected value.
     */
    override fun getPage(filteredRequest: CollectionQuery.PagedQuery): Single<List<Tag>> {
        return remoteDs.fetchTags(filteredRequest)
            .flattenAsObservable(TagListFlattener)
            .doOnNext { tag -> tag.id?.let { tag.isSelected = localDs.isWishlisted(it) } }
            .toList()
    }

    /**
     * Marks tags the same way as getPage, but for the tags returned for the given user id.
     */
    override fun getUserTags(id: Long, page: Int, pageSize: Int): Single<List<Tag>> {
        return remoteDs.fetchUserTags(id, page, pageSize)
            .flattenAsObservable(UserTagListFlattener)
            .doOnNext { tag -> tag.id?.let { tag.isSelected = localDs.isWishlisted(it) } }
            .toList()
    }

    /**
     * Answers synchronously from the local store only, with no remote call.
     */
    override fun isPageLoaded(id: Long): Boolean {
        return localDs.isWishlisted(id)
    }

    override fun setPageFlag(id: Long, flag: Boolean) : Single<Resource<Unit>> {
        // The local store is only updated after the remote call succeeds
        return when (flag) {
            // The emitted Resource comes from the local call, and the value returned by the remote
            // call is ignored.
            true -> remoteDs.subscribeToTag(id).flatMap { localDs.removeWishlistItem(id) }
            false -> remoteDs.unsubscribeFromTag(id).flatMap { localDs.addWishlistItem(id) }
        }
    }

    /**
     * Reads only local data, and the ids are spread through to fetchWishlistItems unchanged.
     */
    override fun getTags(vararg ids: Long): Observable<List<Tag>> = localDs.fetchWishlistItems(*ids)

    /**
     * Both flatteners return the list itself as the Iterable, so flattenAsObservable emits its
     * elements one by one.
     */
    private object TagListFlattener : Function<List<Tag>, Iterable<Tag>> {
        override fun apply(it: List<Tag>): Iterable<Tag> = it
    }

    private object UserTagListFlattener : Function<List<Tag>, Iterable<Tag>> {
        override fun apply(it: List<Tag>): Iterable<Tag> = it
    }
}
