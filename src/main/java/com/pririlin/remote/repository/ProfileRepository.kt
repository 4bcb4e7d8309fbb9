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
import io.reactivex.functions.Function

/**
 * Holds no state besides the injected service, so calls are independent and can run in any order.
 */
class ProfileRepository(private val securedService: RemoteApi) : ProjectLookupApi {

    /**
     * A null occupations list yields an empty list rather than an error, so a missing field and an
     * empty search look the same to callers; the other list mappers follow the same rule.
     */
    private object OccupationListMapper : Function<OccupationsContainer, List<ProfileTag>> {
        override fun apply(response: OccupationsContainer) =
            response.occupations.orEmpty().map { OptionMapper.toDomain(it) }
    }

    private object SkillListMapper : Function<SkillsContainer, List<ProfileTag>> {
        override fun apply(response: SkillsContainer) =
            response.skills.orEmpty().map { OptionMapper.toDomain(it) }
    }

    private object SkillMapper : Function<SkillContainer, ProfileTag> {
        override fun apply(it: SkillContainer) =
            OptionMapper.toDomain(it.skill)
    }

    private object WorryListMapper : Function<WorriesContainer, List<ProfileTag>> {
        override fun apply(response: WorriesContainer) =
            response.worries.orEmpty().map { OptionMapper.toDomain(it) }
    }

    private object WorryMapper : Function<WorryContainer, ProfileTag> {
        override fun apply(it: WorryContainer) =
            OptionMapper.toDomain(it.worry)
    }

    private object HobbyListMapper : Function<HobbiesContainer, List<ProfileTag>> {
        override fun apply(response: HobbiesContainer) =
            response.hobbies.orEmpty().map { OptionMapper.toDomain(it) }
    }

    private object HobbyMapper : Function<HobbyContainer, ProfileTag> {
        override fun apply(it: HobbyContainer) =
            OptionMapper.toDomain(it.hobby)
    }

    private object InterestListMapper : Function<InterestsContainer, List<ProfileTag>> {
        override fun apply(response: InterestsContainer) =
            response.interests.orEmpty().map { OptionMapper.toDomain(it) }
    }

    private object InterestMapper : Function<InterestContainer, ProfileTag> {
        override fun apply(it: InterestContainer) =
            OptionMapper.toDomain(it.interest)
    }

    /**
     * The result keeps the server's order and length, since every element is mapped and none is
     * filtered out.
     */
    private object LanguageListMapper : Function<LanguagesContainer, List<ProfileTag>> {
        override fun apply(response: LanguagesContainer) =
            response.languages.orEmpty().map { OptionMapper.toDomain(it) }
    }

    private object LanguageMapper : Function<LanguageContainer, ProfileTag> {
        override fun apply(it: LanguageContainer) =
            OptionMapper.toDomain(it.language)
    }

    /**
     * The query is forwarded unchanged, and the mapper runs on each response the service emits.
     */
    override fun fetchOccupations(searchQuery: String) =
        securedService.fetchOccupationsList(searchQuery).map(OccupationListMapper)

    override fun fetchSkills(searchQuery: String) =
        securedService.fetchSkillsList(searchQuery).map(SkillListMapper)

    /**
     * The body is a map with the single key name, so adding Kotlin sends {name=Kotlin}, and the
     * created skill comes back wrapped in a SkillContainer.
     */
    override fun addSkill(name: String) =
        securedService.addSkill(mapOf("name" to name)).map(SkillMapper)

    override fun fetchWorries(searchQuery: String) =
        securedService.fetchWorriesList(searchQuery).map(WorryListMapper)

    override fun addWorry(name: String) =
        securedService.addWorry(mapOf("name" to name)).map(WorryMapper)

    override fun fetchHobbies(searchQuery: String) =
        securedService.fetchHobbiesList(searchQuery).map(HobbyListMapper)

    override fun addHobby(name: String) =
        securedService.addHobby(mapOf("name" to name)).map(HobbyMapper)

    override fun fetchInterests(searchQuery: String) =
        securedService.fetchInterestsList(searchQuery).map(InterestListMapper)

    override fun addInterest(name: String) =
        securedService.addInterest(mapOf("name" to name)).map(InterestMapper)

    override fun fetchLanguages(searchQuery: String) =
        securedService.fetchLanguagesList(searchQuery).map(LanguageListMapper)

    /**
     * Follows the same add pattern as addSkill, with LanguageMapper unwrapping the created
     * language.
     */
    override fun addLanguage(name: String) =
        securedService.addLanguage(mapOf("name" to name)).map(LanguageMapper)
}
