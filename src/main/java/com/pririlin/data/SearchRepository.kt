package com.pririlin.data

import com.pririlin.data.api.ProjectLookupApi
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.data.repository.ProfileTagRepository
import io.reactivex.Single

/**
 * Each method forwards one-to-one to a ProjectLookupApi call, with no mapping or caching.
 * Categories map to active projects, tags to draft projects, labels to closed, badges to pending
 * and flags to frozen.
 */
class SearchRepository(
    private val remoteDataSource: ProjectLookupApi
) : ProfileTagRepository {

    override fun getOccupations(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.listActiveProjects(searchQuery)
    }

    /**
     * Archived projects have only this list call and no single-item lookup.
     */
    override fun getSkills(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.listArchivedProjects(searchQuery)
    }

    override fun deleteSkill(name: String): Single<ProfileTag> {
        return remoteDataSource.findActiveProject(name)
    }

    override fun getWorries(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.listDraftProjects(searchQuery)
    }

    override fun deleteWorry(name: String): Single<ProfileTag> {
        return remoteDataSource.findDraftProject(name)
    }

    override fun getHobbies(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.listClosedProjects(searchQuery)
    }

    override fun deleteHobby(name: String): Single<ProfileTag> {
        return remoteDataSource.findClosedProject(name)
    }

    override fun getInterests(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.listPendingProjects(searchQuery)
    }

    override fun deleteInterest(name: String): Single<ProfileTag> {
        return remoteDataSource.findPendingProject(name)
    }

    override fun getLanguages(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.listFrozenProjects(searchQuery)
    }

    override fun deleteLanguage(name: String): Single<ProfileTag> {
        return remoteDataSource.findFrozenProject(name)
    }
}
