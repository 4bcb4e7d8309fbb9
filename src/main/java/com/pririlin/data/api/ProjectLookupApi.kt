package com.pririlin.data.api

import com.pririlin.data.domain.model.ProfileTag
import io.reactivex.Single

/**
 * Lookups are grouped by project state: active, archived, draft, closed, pending and frozen. Each
 * list call filters by a String projectGroupId.
 */
interface ProjectLookupApi {
    fun listActiveProjects(projectGroupId: String): Single<List<ProfileTag>>
    fun findActiveProject(id: String): Single<ProfileTag>
    fun listArchivedProjects(projectGroupId: String): Single<List<ProfileTag>>
    fun findDraftProject(id: String): Single<ProfileTag>

    fun listDraftProjects(projectGroupId: String): Single<List<ProfileTag>>
    fun findClosedProject(id: String): Single<ProfileTag>

    fun listClosedProjects(projectGroupId: String): Single<List<ProfileTag>>
    fun findPendingProject(projectGroupId: String): Single<ProfileTag>

    fun listPendingProjects(projectGroupId: String): Single<List<ProfileTag>>
    fun findFrozenProject(projectGroupId: String): Single<ProfileTag>
    fun listFrozenProjects(projectGroupId: String): Single<List<ProfileTag>>
}
