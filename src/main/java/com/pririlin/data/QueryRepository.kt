/*
 * Implements QueriesRepository mostly by forwarding calls to GroupApi. getQuery also stores the
 * fetched query's comments in the CommentRepository before emitting the query. createQuery packs
 * its arguments into a GroupApi.RecordFilter. setLiked and setFavorited use the flag to choose
 * between two reference types, and both send that reference to a removal call.
 */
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

    override fun getQuery(id: Long): Single<Query2> {
        // media.id!! throws when the fetched query has no id, and flatMap turns that into an error
        // before any comments are cached. andThen emits the query only after addComments
        // completes.
        return remoteDs.fetchQuery(id).flatMap { media ->
            commentsCacheDataSource
                    .addComments(media.id!!, media.comments)
                    .andThen(Single.just(media))
        }
    }

    override fun setQueryActive(id: Long, flag: Boolean): Single<Query2> {
        return remoteDs.setQueryActive(id, flag)
    }

    override fun deleteQuery(id: Long): Completable {
        return remoteDs.deleteQuery(id)
    }

    override fun getQueries(getQueryListRequest: GroupApi.LabelRequest): Single<List<Query2>> {
        return remoteDs
                .fetchQueries(getQueryListRequest)
    }

    override fun setLiked(id: Long, flag: Boolean): Single<Resource<Unit>> {
        // true sends an ItemRef and false sends a ProjectRef, both to removeGroupEntity with the
        // same id. For example, setLiked(5, false) calls removeGroupEntity(ProjectRef(5)).
        return if (flag) {
            remoteDs.removeGroupEntity(GroupApi.EntityRef.ItemRef(id))
        } else {
            remoteDs.removeGroupEntity(GroupApi.EntityRef.ProjectRef(id))
        }
    }

    override fun setFavorited(id: Long, flag: Boolean): Single<Resource<Unit>> {
        // Same shape as setLiked: true gives ObjectIdRef(id) and false gives ObjectSlugRef(id),
        // both passed to removeGroupRef.
        return if (flag) {
            remoteDs.removeGroupRef(GroupApi.ObjectRef.ObjectIdRef(id))
        } else {
            remoteDs.removeGroupRef(GroupApi.ObjectRef.ObjectSlugRef(id))
        }
    }

    override fun report(id: Long, reason: String): Single<Resource<Unit>> {
        return remoteDs.reportQuery(id, reason)
    }

    override fun createQuery(description: String, locationId: Long, groupId: Long, tagId: Long?, latitude: Double?, longitude: Double?, validTillDate: String?, categoryId: Long, attachments: Array<Attachment2>?): Completable {
        // The arguments are passed by position, so reordering either this call or RecordFilter's
        // parameters could silently swap values of the same type, such as locationId and groupId.
        return remoteDs.createQuery(
                GroupApi.RecordFilter(description, locationId, groupId,
                        tagId, latitude, longitude, validTillDate, categoryId, attachments))
    }

    override fun searchQueries(lat1: Double, lng1: Double, lat2: Double, lng2: Double, groupsIds: List<Long>, tagsIds: List<Long>): Single<List<Query2>> {
        // The area is given as two coordinate pairs, (lat1, lng1) and (lat2, lng2), and is
        // forwarded unchanged along with the group and tag id filters.
        return remoteDs.searchQueriesByArea(lat1, lng1, lat2, lng2, groupsIds, tagsIds)
    }

}
