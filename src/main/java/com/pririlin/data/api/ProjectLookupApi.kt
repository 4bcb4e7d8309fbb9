package com.pririlin.data.api

import com.pririlin.data.domain.model.ProfileTag
import io.reactivex.Single

/**
 * Profile tags by kind: occupations, skills, worries, hobbies, interests and languages. Each fetch
 * filters by a search query; each add creates a tag by its name.
 */
interface ProjectLookupApi {
    fun fetchOccupations(searchQuery: String): Single<List<ProfileTag>>
    fun addSkill(name: String): Single<ProfileTag>
    fun fetchSkills(searchQuery: String): Single<List<ProfileTag>>
    fun addWorry(name: String): Single<ProfileTag>

    fun fetchWorries(searchQuery: String): Single<List<ProfileTag>>
    fun addHobby(name: String): Single<ProfileTag>

    fun fetchHobbies(searchQuery: String): Single<List<ProfileTag>>
    fun addInterest(name: String): Single<ProfileTag>

    fun fetchInterests(searchQuery: String): Single<List<ProfileTag>>
    fun addLanguage(name: String): Single<ProfileTag>
    fun fetchLanguages(searchQuery: String): Single<List<ProfileTag>>
}
