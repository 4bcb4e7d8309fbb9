/*
 * Query calls for groups: fetching, reporting, toggling active, creating, area search, listing and
 * deleting, plus removing group entities. The nested types carry the requests. RecordFilter is
 * used for creation, LabelRequest for paged listing, and the sealed refs tell what kind of object
 * a bare id names.
 */
package com.pririlin.data.api

import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Query2
import io.reactivex.Completable
import io.reactivex.Single

interface GroupApi {
    fun fetchQuery(id: Long): Single<Query2>
    fun reportQuery(id: Long, reason: String): Single<Resource<Unit>>
    fun setQueryActive(id: Long, active: Boolean): Single<Query2>
    /**
     * The tag, the coordinates, the valid-till date and the attachments are optional; the location
     * and the group are required.
     */
    class RecordFilter(
        val description: String,
        val locationId: Long,
        val groupId: Long,
        val tagId: Long?,
        val latitude: Double?,
        val longitude: Double?,
        val validTillDate: String?,
        val categoryId: Long,
        val attachments: Array<Attachment2>?
    )
    /**
     * labels is nullable, while page and perPage are required.
     */
    class LabelRequest(
        val page: Int,
        val perPage: Int,
        val labels: Array<FeedDataSource>?
    )
    /**
     * Both subclasses hold only a Long, so the chosen subclass is what tells a slug from an id.
     * The slug is a Long too.
     */
    sealed class ObjectRef(val id: Long) {
        class ObjectSlugRef(slug: Long) : ObjectRef(slug)
        class ObjectIdRef(id: Long) : ObjectRef(id)
    }
    /**
     * Same pattern as ObjectRef: the id alone cannot tell an item from a project, so an
     * implementation must branch on the subclass.
     */
    sealed class EntityRef(val id: Long) {
        class ItemRef(id: Long) : EntityRef(id)
        class ProjectRef(id: Long) : EntityRef(id)
    }
    fun removeGroupEntity(entity: EntityRef): Single<Resource<Unit>>
    fun removeGroupRef(ref: ObjectRef): Single<Resource<Unit>>
    fun createQuery(filter: RecordFilter): Completable
    /**
     * Takes an area by its four edges, narrowed further by lists of group ids and tag ids.
     */
    fun searchQueriesByArea(
        south: Double,
        west: Double,
        north: Double,
        east: Double,
        groupIds: List<Long>,
        tagIds: List<Long>
    ) : Single<List<Query2>>
    fun fetchQueries(params: LabelRequest): Single<List<Query2>>
    fun deleteQuery(id: Long) : Completable
}
