package com.pririlin.data

import com.pririlin.data.api.GroupApi
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Query2
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.QueriesRepository
import io.reactivex.Completable
import io.reactivex.Single

internal class QueryRepository(
        private val remoteDs: GroupApi,
        val commentsCacheDataSource: CommentRepository
) : QueriesRepository {

    override fun getMedia(id: Long): Single<Query2> {
        // Comments are stored before the media is emitted, so subscribers see a populated cache.
        return remoteDs.fetchGroup(id).flatMap { media ->
            commentsCacheDataSource
                    .addMembers(media.id!!, media.comments)
                    .andThen(Single.just(media))
        }
    }

    override fun setMediaFlag(id: Long, flag: Boolean): Single<Query2> {
        return remoteDs.setGroupVisible(id, flag)
    }

    override fun deleteMedia(id: Long): Completable {
        return remoteDs.deleteGroup(id)
    }

    override fun searchMedia(getQueryListRequest: GroupApi.LabelRequest): Single<List<Query2>> {
        return remoteDs
                .fetchGroupsByLabels(getQueryListRequest)
    }

    override fun updateMedia(id: Long, flag: Boolean): Single<Resource<Unit>> {
        // The same id is sent as an ItemRef when flag is true and as a ProjectRef otherwise.
        return if (flag) {
            remoteDs.removeGroupEntity(GroupApi.EntityRef.ItemRef(id))
        } else {
            remoteDs.removeGroupEntity(GroupApi.EntityRef.ProjectRef(id))
        }
    }

    override fun toggleMedia(id: Long, flag: Boolean): Single<Resource<Unit>> {
        return if (flag) {
            // The same id is sent as an ObjectIdRef when flag is true and as an ObjectSlugRef
            // otherwise.
            remoteDs.removeGroupRef(GroupApi.ObjectRef.ObjectIdRef(id))
        } else {
            remoteDs.removeGroupRef(GroupApi.ObjectRef.ObjectSlugRef(id))
        }
    }

    override fun getMediaByUrl(id: Long, reason: String): Single<Resource<Unit>> {
        return remoteDs.renameGroup(id, reason)
    }

    override fun createQuery(description: String, startTime: Long, endTime: Long, priority: Long?, minPrice: Double?, maxPrice: Double?, sort: String?, categoryId: Long, options: Array<Attachment2>?): Completable {
        // The arguments are passed to RecordFilter by position, so their order must match its
        // constructor.
        return remoteDs.applyFilter(
                GroupApi.RecordFilter(description, startTime, endTime,
                        priority, minPrice, maxPrice, sort, categoryId, options))
    }

    override fun searchQueries(lat1: Double, lng1: Double, lat2: Double, lng2: Double, groupsIds: List<Long>, tagsIds: List<Long>): Single<List<Query2>> {
        // The corner coordinates and id lists are forwarded unchecked; empty lists are passed
        // through unchanged.
        return remoteDs.searchGroupsByArea(lat1, lng1, lat2, lng2, groupsIds, tagsIds)
    }

}
