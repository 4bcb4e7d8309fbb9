package com.pririlin.remote.repository

import com.pririlin.data.api.ProjectLookupApi
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.remote.dto.OptionMapper
import com.pririlin.remote.profile.HobbiesContainer
import com.pririlin.remote.profile.HobbyContainer
import com.pririlin.remote.profile.InterestContainer
import com.pririlin.remote.profile.InterestsContainer
import com.pririlin.remote.profile.LanguageContainer
import com.pririlin.remote.profile.LanguagesContainer
import com.pririlin.remote.profile.OccupationsContainer
import com.pririlin.remote.profile.SkillContainer
import com.pririlin.remote.profile.SkillsContainer
import com.pririlin.remote.profile.WorriesContainer
import com.pririlin.remote.profile.WorryContainer
import com.pririlin.remote.api.RemoteApi
import io.reactivex.c.f

/**
 * Overrides map to tag endpoints: active lists occupations and finds via addSkill, archived lists
 * skills, draft uses worries, closed uses hobbies, pending uses interests and frozen uses
 * languages.
 */
class ProfileRepository(private val securedService: RemoteApi) : ProjectLookupApi {

    /**
     * Occupations have only a list mapper, since no method here adds an occupation.
     */
    private object OccupationListMapper : f<OccupationsContainer, List<ProfileTag>> {
        override fun a(response: OccupationsContainer) =
            response.occupations.map { OptionMapper.toDomain(it) }
    }

    private object SkillListMapper : f<SkillsContainer, List<ProfileTag>> {
        override fun a(response: SkillsContainer) =
            response.skills.map { OptionMapper.toDomain(it) }
    }

    private object SkillMapper : f<SkillContainer, ProfileTag> {
        override fun a(it: SkillContainer) =
            OptionMapper.toDomain(it.skill)
    }

    private object WorryListMapper : f<WorriesContainer, List<ProfileTag>> {
        override fun a(response: WorriesContainer) =
            response.worries.map { OptionMapper.toDomain(it) }
    }

    private object WorryMapper : f<WorryContainer, ProfileTag> {
        override fun a(it: WorryContainer) =
            OptionMapper.toDomain(it.worry)
    }

    private object HobbyListMapper : f<HobbiesContainer, List<ProfileTag>> {
        override fun a(response: HobbiesContainer) =
            response.hobbies.map { OptionMapper.toDomain(it) }
    }

    private object HobbyMapper : f<HobbyContainer, ProfileTag> {
        override fun a(it: HobbyContainer) =
            OptionMapper.toDomain(it.hobby)
    }

    private object InterestListMapper : f<InterestsContainer, List<ProfileTag>> {
        override fun a(response: InterestsContainer) =
            response.interests.map { OptionMapper.toDomain(it) }
    }

    private object InterestMapper : f<InterestContainer, ProfileTag> {
        override fun a(it: InterestContainer) =
            OptionMapper.toDomain(it.interest)
    }

    private object LanguageListMapper : f<LanguagesContainer, List<ProfileTag>> {
        override fun a(response: LanguagesContainer) =
            response.languages.map { OptionMapper.toDomain(it) }
    }

    private object LanguageMapper : f<LanguageContainer, ProfileTag> {
        override fun a(it: LanguageContainer) =
            OptionMapper.toDomain(it.language)
    }

    /**
     * searchQuery is passed unchanged; an empty list from the server gives an empty tag list.
     */
    override fun listActiveProjects(searchQuery: String) =
        securedService.fetchOccupationsList(searchQuery).e(OccupationListMapper)

    override fun listArchivedProjects(searchQuery: String) =
        securedService.fetchSkillsList(searchQuery).e(SkillListMapper)

    /**
     * Each find method calls an add endpoint with a body holding only a "name" entry and maps the
     * single tag it returns.
     */
    override fun findActiveProject(name: String) =
        securedService.addSkill(mapOf("name" to name)).e(SkillMapper)

    override fun listDraftProjects(searchQuery: String) =
        securedService.fetchWorriesList(searchQuery).e(WorryListMapper)

    override fun findDraftProject(name: String) =
        securedService.addWorry(mapOf("name" to name)).e(WorryMapper)

    override fun listClosedProjects(searchQuery: String) =
        securedService.fetchHobbiesList(searchQuery).e(HobbyListMapper)

    override fun findClosedProject(name: String) =
        securedService.addHobby(mapOf("name" to name)).e(HobbyMapper)

    override fun listPendingProjects(searchQuery: String) =
        securedService.fetchInterestsList(searchQuery).e(InterestListMapper)

    override fun findPendingProject(name: String) =
        securedService.addInterest(mapOf("name" to name)).e(InterestMapper)

    override fun listFrozenProjects(searchQuery: String) =
        securedService.fetchLanguagesList(searchQuery).e(LanguageListMapper)

    override fun findFrozenProject(name: String) =
        securedService.addLanguage(mapOf("name" to name)).e(LanguageMapper)
}
