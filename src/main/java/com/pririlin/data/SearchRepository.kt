/*
 * Serves profile-tag search and creation by forwarding every call, unchanged, to one
 * ProjectLookupApi method. The five tag kinds are occupations, skills, worries, hobbies, interests
 * and languages, each with a query-based getter. All kinds except occupations also have an add
 * method that takes a name. No caching, mapping, retry or error handling happens here, so the
 * remote source alone decides how an empty query, duplicate names or failures behave, and its
 * errors reach the subscriber as they are.
 */
package com.pririlin.data

import com.pririlin.data.api.ProjectLookupApi
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.data.repository.ProfileTagRepository
import io.reactivex.Single

class SearchRepository(
    private val remoteDataSource: ProjectLookupApi
) : ProfileTagRepository {

    /**
     * The query is forwarded as given, and an empty string is not treated specially here.
     */
    override fun getOccupations(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.fetchOccupations(searchQuery)
    }

    override fun getSkills(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.fetchSkills(searchQuery)
    }

    /**
     * Emits the tag the remote source returns, and no duplicate check is made before the call.
     */
    override fun addSkill(name: String): Single<ProfileTag> {
        return remoteDataSource.addSkill(name)
    }

    override fun getWorries(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.fetchWorries(searchQuery)
    }

    override fun addWorry(name: String): Single<ProfileTag> {
        return remoteDataSource.addWorry(name)
    }

    override fun getHobbies(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.fetchHobbies(searchQuery)
    }

    override fun addHobby(name: String): Single<ProfileTag> {
        return remoteDataSource.addHobby(name)
    }

    /**
     * Same forwarding pattern as the other getters, so the result list comes back in the remote
     * source's order.
     */
    override fun getInterests(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.fetchInterests(searchQuery)
    }

    override fun addInterest(name: String): Single<ProfileTag> {
        return remoteDataSource.addInterest(name)
    }

    override fun getLanguages(searchQuery: String): Single<List<ProfileTag>> {
        return remoteDataSource.fetchLanguages(searchQuery)
    }

    override fun addLanguage(name: String): Single<ProfileTag> {
        return remoteDataSource.addLanguage(name)
    }
}
